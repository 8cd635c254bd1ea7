/*
 * Builds a vertical share panel and shows it in a ShareDialog. showShareDialog sets day or night
 * colours, adds the save item only for the new style, then creates and shows the dialog.
 * isEnshrine sets the save item's text. A tap on a share target or on the save item first
 * dismisses the dialog, then passes the view to the listener set with setOnClickListener. After a
 * share-target tap, doShare also runs.
 */
package cn.sharesdk.customshare;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.listener.OnShareItemClickListener;
import com.oa.eastfirst.view.CustomShareView;

/**
 * The share panel of a news page shown as a dialog, with the save item (tv_enshrine) under the
 * share targets. A tap on either goes to the listener; a share target then shares.
 */
public class CustomShareByDialogForNews extends CustomShareView {

    private final TextView mEnshrineView;
    private OnShareItemClickListener mListener;
    /**
     * Null until showShareDialog runs, and both click handlers dismiss it, so the panel must be
     * shown through that method before any tap.
     */
    private ShareDialog mDialog;

    public CustomShareByDialogForNews(Activity activity, String page) {
        super(activity);
        setOrientation(VERTICAL);
        mEnshrineView = new TextView(activity);
        mEnshrineView.setId(R.id.tv_enshrine);
        mEnshrineView.setGravity(Gravity.CENTER);
        // Padding is in pixels, not dp, so the item's height changes with screen density.
        mEnshrineView.setPadding(0, 30, 0, 30);
        mEnshrineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    // The save item has no click data, so the listener gets null here and can tell
                    // this tap from a share target by the view id tv_enshrine.
                    mListener.onClick(v, null);
                }
            }
        });
        setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onClick(View v, Object clickData) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onClick(v, clickData);
                }
                doShare();
            }
        });
    }

    /** Shows the save item as saved (true) or not. */
    public void isEnshrine(boolean enshrined) {
        mEnshrineView.setText(enshrined ? R.string.enshrined : R.string.enshrine);
    }

    public void setOnClickListener(OnShareItemClickListener listener) {
        mListener = listener;
    }

    public void showShareDialog(int style) {
        setBackgroundColor(getResources().getColor(BaseApplication.isNightMode ? R.color.color_151515 : R.color.white));
        mEnshrineView.setTextColor(getResources().getColor(BaseApplication.isNightMode ? R.color.color_6 : R.color.color_1));
        if (style == ShareDialog.SHARE_DIALOG_NEW_STYLE) {
            addView(mEnshrineView);
        }
        mDialog = new ShareDialog(getContext(), this);
        mDialog.show();
    }
}
