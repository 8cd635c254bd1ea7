/*
 * Shows a chat-style feedback conversation where the user can send text or a picked image and pull
 * down to load earlier messages. onCreate picks a day or night theme, builds the views and
 * adapter, then creates a FeedbackPresenter that loads messages while a progress dialog is shown.
 * The presenter reports back through the FeedbackView callbacks onFeedbackLoaded, onSendResult and
 * onNewMessages, which update the adapter and the scroll position. Click, focus, refresh and
 * layout handlers are separate classes that receive this activity. Request code 1 returns a picked
 * image to send, and request code 2 returns from the common-problem page, which can close this
 * screen.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.account.core.ActionLogger;
import com.oa.eastfirst.activity.view.FeedbackView;
import com.oa.eastfirst.activity.presenter.FeedbackPresenter;
import com.oa.eastfirst.adapter.ChatMessageAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.bean.ChatMessage;
import com.oa.eastfirst.ui.widget.CompactSoftKeyboardXListView;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.TitleBar;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.ui.widget.xlistview.XListView;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.BitmapUtil;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.cyralin.eastnews.R;
import com.cyralin.framework.image.BitmapEncoder;

import java.util.List;

public class OfflineFeedbackActivity extends BaseXINActivity implements FeedbackView {

    private TitleBar mTitleBar;
    CompactSoftKeyboardXListView mListView;
    ChatMessageAdapter mAdapter;
    private List<ChatMessage> mMessages;
    EditText mInputEdit;
    private TextView mSendButton;
    private ImageView mCameraButton;

    /** 加载失败布局 */
    private LinearLayout mFailLayout;

    /** 失败显示的图片 */
    private ImageView mFailImage;


    FeedbackPresenter mPresenter;

    /**
     * True until the first successful load, which then scrolls to the end and calls
     * mPresenter.onFirstLoaded once.
     */
    private boolean mFirstLoad = true;

    boolean mLoading;

    boolean mPending;

    int mCurrentIndex;

    /**
     * Read by onFeedbackLoaded: 0 means nothing was loaded before, and otherwise it is subtracted
     * from the adapter count to keep the reading position after older messages arrive.
     */
    int mLoadOffset;

    private WProgressDialog mProgressDialog;

    // //下拉刷新监听////
    private XListView.IXListViewListener mPullListener = new PullRefreshListener(this);

    // /重刷监听////
    private View.OnClickListener mRetryListener = new RetryClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with that theme's
        // attributes.
        if (BaseApplication.isNightMode) {
            setTheme(R.style.night_feedback);
        } else {
            setTheme(R.style.day_feedback);
        }

        setContentView(R.layout.activity_offline_feedback);

        setNeedBackGesture(true);
        setNeedBackFinish(false);
        initViews();
        // Must follow initViews, because initListView creates the mAdapter passed here; earlier,
        // the presenter would get null.
        mPresenter = new FeedbackPresenter(this, this, mAdapter);
        mPresenter.loadMessages();
        // Dismissed and cleared in onFeedbackLoaded, or in onDestroy if no result arrives.
        showLoadingDialog();
    }

    private void initViews() {

        mFailLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        mFailImage = (ImageView) findViewById(R.id.iv_fail_laoding);
        mFailLayout.setOnClickListener(mRetryListener);

        initTitleBar();
        initListView();

        /** 发送按钮 */
        mSendButton = (TextView) findViewById(R.id.send_button);
        /** 拍照按钮 */
        mCameraButton = (ImageView) findViewById(R.id.iv_camera);

        mInputEdit = (EditText) findViewById(R.id.tv_write_post);
        // The list view is handed the input field it works with.
        mListView.setmSoftEditText(mInputEdit);
        mInputEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        mSendButton.setOnClickListener(new SendClickListener(this));
        mCameraButton.setOnClickListener(new CameraClickListener(this));

        if (BaseApplication.isNightMode) {
            findViewById(R.id.view_night).setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) this.findViewById(R.id.titleBar);
        mTitleBar.setTitelText(getString(R.string.feedback_title));
        mTitleBar.showRightBtn(true);
        mTitleBar.setRightBtnText(getString(R.string.common_problem));
        mTitleBar.setLeftBtnOnClickListener(new BackClickListener(this));
        mTitleBar.setRightBtnOnClickListener(new RightBtnClickListener(this));
    }

    /**
     * Uses request code 2, and onActivityResult finishes this activity when that screen returns
     * result code 3.
     */
    public void openCommonProblem(Context context, String url) {
        Intent intent = new Intent(context, FeedbackCommonProblemActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, 2);
    }

    private void initListView() {
        mListView = (CompactSoftKeyboardXListView) findViewById(R.id.listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(mPullListener);
        mAdapter = new ChatMessageAdapter(mContext, mMessages);
        mListView.setAdapter(mAdapter);
        View parentView = findViewById(R.id.root);
        // The listener is registered on the root view and also receives that view.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, parentView));
    }


    private void showLoadingDialog() {
        mProgressDialog = WProgressDialog.createDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(getString(R.string.finishing_activity));
        mProgressDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records this activity as the application's foreground activity while it is resumed.
        BaseApplication.foregroundActivity = this;
        com.e.a.b_2.b(this);
        cn.jpush.android.api.JPushInterface.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
        cn.jpush.android.api.JPushInterface.onPause(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after super.onBackPressed so it affects the closing animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onFeedbackLoaded(List<ChatMessage> result, boolean success) {
        mLoading = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (!success) {
            // With offset 0 there is nothing on screen, so the full fail layout is shown; for a
            // later load only the toast appears.
            if (mLoadOffset == 0) {
                mFailLayout.setVisibility(View.VISIBLE);
            }
            MToast.makeText(this, getString(R.string.error_get_feedback_msg), 1000).show();
        } else {
            mFailLayout.setVisibility(View.GONE);
            boolean scrollToEnd = false;
            if (mFirstLoad) {
                if (mAdapter != null) {
                    mAdapter.setRefreshed(true);
                }
                mFirstLoad = false;
                mPresenter.onFirstLoaded();
                scrollToEnd = true;
            }
            // A null result with an empty adapter ends early with a no-more toast, but mFirstLoad
            // has already been cleared.
            if (result == null && mAdapter != null && !mAdapter.hasMessages()) {
                MToast.makeText(this, getString(R.string.no_more_chat), 1000).show();
                mListView.stopRefresh();
                return;
            }
            if (mAdapter != null) {
                mAdapter.addMessages(result, true);
                mAdapter.notifyDataSetChanged();
            }
            int position = mAdapter.getCount();
            if (scrollToEnd) {
                mListView.setSelection(position);
            } else {
                // Keeps the view near the old top: with 25 rows and offset 20, position is 5, so
                // row 3 is selected; with 22 rows, position is 2 and row 0 is selected.
                position = position - mLoadOffset;
                if (position > 2) {
                    mListView.requestFocusFromTouch();
                    mListView.setSelection(position - 2);
                } else {
                    mListView.requestFocusFromTouch();
                    mListView.setSelection(0);
                }
            }
        }
        mListView.stopRefresh();
    }

    @Override
    public void onSendResult(boolean success) {
        if (success) {
            if (mPresenter != null) {
                mPresenter.onSendSuccess();
            }
            AccountManager manager = AccountManager.getInstance(getApplicationContext());
            if (manager.isLoggedIn()) {
                // The flag is kept per account; a value of 0 means no earlier send was recorded,
                // so it is set to 1 and the action is logged.
                int tag = SharedPrefUtil.getInt(AppContextHolder.getContext(), "is_first_feedback" + manager.getAccountId(), 0);
                if (tag == 0) {
                    SharedPrefUtil.putInt(AppContextHolder.getContext(), "is_first_feedback" + manager.getAccountId(), 1);
                    ActionLogger.logAction(Constants.ACTION_FEEDBACK);
                } else if (mAdapter != null && mAdapter.getCount() < 5) {
                    ActionLogger.logAction(Constants.ACTION_FEEDBACK);
                }
            }
        } else {
            MToast.makeText(this, getString(R.string.error_send_feedback_msg), 1000).show();
        }
    }

    @Override
    public void onNewMessages(List<ChatMessage> messages) {
        if (messages != null && mAdapter != null) {
            mFailLayout.setVisibility(View.GONE);
            mAdapter.addMessages(messages, false);
            mAdapter.notifyDataSetChanged();
            // The scroll is posted with a 300 ms delay instead of running at once, so it runs
            // after the notifyDataSetChanged above.
            mListView.postDelayed(new ScrollToBottomRunnable(this), 300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a picked image as a Uri in data.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // Loaded with 400 by 400 passed as size limits, then encoded and sent
                            // with null text.
                            Bitmap bm = BitmapUtil.loadBitmap(this, uri, 400, 400);
                            if (bm != null) {
                                mPresenter.sendMessage(null, BitmapEncoder.encode(bm));
                                if (mAdapter != null) {
                                    // The image is added to the list at once, without waiting for
                                    // onSendResult.
                                    mAdapter.addMessage(true, null, bm);
                                }
                                mListView.postDelayed(new ScrollRunnable(this), 300);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MToast.makeText(this, getString(R.string.error_send_feedback_msg), 1000).show();
                        }
                    }
                }
            }
        } else if (2 == requestCode) {
            // Result code 3 from the common-problem page closes this screen as well.
            if (resultCode == 3) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and the dialog dismissed so neither outlives this activity.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
