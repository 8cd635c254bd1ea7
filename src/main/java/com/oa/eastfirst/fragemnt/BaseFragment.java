package com.oa.eastfirst.fragemnt;

import android.support.v4.app.Fragment;

/**
 * A page whose content can be loaded again.
 */
public abstract class BaseFragment extends Fragment {

    /** Loads the page's content again. */
    public abstract void refresh();
}
