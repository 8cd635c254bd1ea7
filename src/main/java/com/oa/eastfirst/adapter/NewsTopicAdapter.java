/*
 * Draws a topic's rows under sticky section headers for the sticky list. Row 0 shows the topic's
 * page url in small fixed-size text; every other row shows its topic at the size the font dialog
 * sets. Rows that share a section string share a header. Views are built new on every call, with
 * colours from the night mode flag read at that moment.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.dialog.FontSettingDialog;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * A topic's rows under their section headers; the first row holds only the topic's page url. The
 * theme and the font size are read each time a row is drawn.
 */
public class NewsTopicAdapter extends ArrayAdapter<NewsEntity> implements StickyListHeadersAdapter {

    public NewsTopicAdapter(Context context, List<NewsEntity> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 shows its url in place of a topic; every later row shows the topic.
        TextView view = text(position == 0 ? getItem(0).getUrl() : getItem(position).getTopic(),
                BaseApplication.isNightMode ? R.color.color_6 : R.color.color_1,
                BaseApplication.isNightMode ? R.color.color_151515 : R.color.white);
        // Only row 0 is fixed at 12sp; the others follow the font setting, read again on every
        // draw.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == 0 ? 12 : FontSettingDialog.getTextSize(getContext()));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return text(getItem(position).getSection(), BaseApplication.isNightMode ? R.color.main_blue_night : R.color.color_576b93,
                BaseApplication.isNightMode ? R.color.color_292929 : R.color.color_f3f3f5);
    }

    @Override
    public long getHeaderId(int position) {
        String section = getItem(position).getSection();
        // The mask keeps ids non-negative, so they cannot clash with -1 for a null section: a hash
        // of -5 becomes 2147483643.
        return section == null ? -1 : section.hashCode() & 0x7fffffffL;
    }

    private TextView text(String text, int color, int background) {
        TextView view = new TextView(getContext());
        // These paddings are pixels, so the space around the text changes with screen density.
        view.setPadding(24, 16, 24, 16);
        view.setText(text);
        view.setTextColor(getContext().getResources().getColor(color));
        view.setBackgroundColor(getContext().getResources().getColor(background));
        return view;
    }
}
