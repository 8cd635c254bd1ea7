/*
 * A title-bar back-button listener that finishes the lucky-bag detail activity it was built with
 * directly, instead of going through onBackPressed.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.TitleBar;

/**
 * The lucky-bag screen's back button: closes the screen.
 */
class LuckyBagBackClickListener implements TitleBar.LeftBtnOnClickListener {

    private final LucklyBagDetailActivity activity;

    LuckyBagBackClickListener(LucklyBagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.finish();
    }
}
