package com.oa.eastfirst.activity.contract;

/**
 * A screen showing whether its news is among the favourites.
 */
public interface NewsSaveView {
    void showSaved();

    void hideSaved();
}
