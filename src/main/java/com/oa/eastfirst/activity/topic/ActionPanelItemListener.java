package com.oa.eastfirst.activity.topic;

import com.oa.eastfirst.dialog.ActionPanelDialog;

/**
 * The action panel's items. Made before the screen's onCreate, so the presenter is read at tap time.
 */
class ActionPanelItemListener implements ActionPanelDialog.OnItemClickListener {

    private final NewsTopicActivity mOwner;

    ActionPanelItemListener(NewsTopicActivity owner) {
        mOwner = owner;
    }

    @Override
    public void onItemClick(int item) {
        if (item == ActionPanelDialog.ITEM_SHARE) {
            mOwner.sharePresenter.share();
        } else if (item == ActionPanelDialog.ITEM_SAVE) {
            mOwner.sharePresenter.save();
        } else if (item == ActionPanelDialog.ITEM_FONT) {
            mOwner.showFontDialog();
        }
    }
}
