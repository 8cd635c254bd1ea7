package cn.sharesdk.customshare;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * The share dialog: its content along the bottom of the screen.
 */
public class ShareDialog extends Dialog {

    /** The style with the save item under the share targets. */
    public static final int SHARE_DIALOG_NEW_STYLE = 1;

    public ShareDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(-1, -2);
    }
}
