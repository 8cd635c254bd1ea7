package com.oa.eastfirst.activity.contract;

/**
 * A screen that shares its news: the action panel, the share dialog and the font dialog.
 */
public interface NewsShareView {
    void showSharePanel();

    void share(String title, String subTitle, String text, String imageUrl, String url, String newsType,
            String logShareUrl);

    void showFontDialog();
}
