/*
 * Lets the user pick a font size. The constructor builds one radio button per entry of
 * font_size_names, onStart checks the stored choice, and a tap stores the new index under pref
 * font_size, posts bus code 11 and closes the dialog. getTextSize maps the stored index to sp
 * through SIZES, using index 1 (16 sp) when none is stored.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

/**
 * Picks the font size of the news text; the choice is kept and announced (code 11).
 */
public class FontSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * font_size_names must have at most four entries, because each entry's index also indexes this
     * array.
     */
    private static final int[] SIZES = {14, 16, 18, 21};
    private final RadioGroup mGroup;

    private FontSettingDialog(Context context) {
        super(context);
        setTitle(R.string.font_setting);
        mGroup = new RadioGroup(context);
        String[] names = context.getResources().getStringArray(R.array.font_size_names);
        for (int i = 0; i < names.length; i++) {
            RadioButton item = new RadioButton(context);
            // A button's id is its choice index plus one, and onStart and onClick convert with +1
            // and -1; e.g. tapping id 3 stores index 2, which is 18 sp.
            item.setId(i + 1);
            item.setText(names[i]);
            item.setTextSize(SIZES[i]);
            item.setOnClickListener(this);
            mGroup.addView(item);
        }
        setContentView(mGroup);
    }

    /** The chosen text size in sp. */
    public static int getTextSize(Context context) {
        return SIZES[SharedPrefUtil.getInt(context, "font_size", 1)];
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGroup.check(SharedPrefUtil.getInt(getContext(), "font_size", 1) + 1);
    }

    @Override
    public void onClick(View v) {
        SharedPrefUtil.putInt(getContext(), "font_size", v.getId() - 1);
        ActionLogger.getInstance().notifyChange(11);
        dismiss();
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public FontSettingDialog create() {
            return new FontSettingDialog(mContext);
        }
    }
}
