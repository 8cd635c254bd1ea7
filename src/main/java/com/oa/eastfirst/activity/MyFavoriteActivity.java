/*
 * A SimplePageActivity that supplies nothing of its own but its title, the my-favorite string.
 */
package com.oa.eastfirst.activity;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

public class MyFavoriteActivity extends SimplePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.my_favorite;
    }
}
