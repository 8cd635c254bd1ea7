/*
 * Shows the three actions as the dialog's positive, neutral and negative buttons. A press closes
 * the dialog and reports which button was pressed, as one of the ITEM_ constants, to the listener
 * set with setOnItemClickListener.
 */
package com.oa.eastfirst.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyralin.eastnews.R;

/**
 * The news page's action panel: share, save, font size. A tap closes it and goes to the listener.
 */
public class ActionPanelDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * The item ids are the button ids, so onClick passes its which value on unchanged.
     */
    public static final int ITEM_SHARE = BUTTON_POSITIVE;
    public static final int ITEM_SAVE = BUTTON_NEUTRAL;
    public static final int ITEM_FONT = BUTTON_NEGATIVE;
    private OnItemClickListener mListener;

    public ActionPanelDialog(Context context) {
        super(context);
        setButton(ITEM_SHARE, context.getString(R.string.share), this);
        setButton(ITEM_SAVE, context.getString(R.string.enshrine), this);
        setButton(ITEM_FONT, context.getString(R.string.font_setting), this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, a press only closes the dialog.
        if (mListener != null) {
            mListener.onItemClick(which);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int item);
    }
}
