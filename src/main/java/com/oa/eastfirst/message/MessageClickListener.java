package com.oa.eastfirst.message;

import android.content.Context;

/**
 * A message's own click event; true when the click was handled.
 */
public interface MessageClickListener {

    boolean onClick(Context context);
}
