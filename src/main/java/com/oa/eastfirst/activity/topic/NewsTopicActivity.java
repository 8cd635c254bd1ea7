/*
 * Shows a special-topic news list with a comment bar, share and save actions, and a font setting
 * dialog. On creation it reads the topic from the Intent extras and derives the topic's JSON
 * address from the page URL. It then either parses cached JSON or asks NewsTopicPresenter to load
 * that address; the presenter reports back through showLoading, hideLoading and showTopic.
 * CommentPresenter drives the bottom comment bar and the review callbacks, while
 * NewsActionPresenter handles saving, sharing and comment submission; the share and action-panel
 * dialogs route clicks back to it. Notifications arriving through update refresh the theme, the
 * list and the comment count.
 */
package com.oa.eastfirst.activity.topic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.customshare.CustomShareByDialogForNews;
import cn.sharesdk.customshare.ShareDialog;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.NewsDetailHardwareActivity;
import com.oa.eastfirst.activity.NewsDetailNotHardwareActivity;
import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.activity.contract.CommentBarView;
import com.oa.eastfirst.activity.contract.NewsSaveView;
import com.oa.eastfirst.activity.contract.NewsShareView;
import com.oa.eastfirst.activity.contract.NewsTopicView;
import com.oa.eastfirst.activity.contract.ReviewView;
import com.oa.eastfirst.activity.presenter.CommentPresenter;
import com.oa.eastfirst.activity.presenter.NewsActionPresenter;
import com.oa.eastfirst.activity.presenter.NewsTopicPresenter;
import com.oa.eastfirst.adapter.NewsTopicAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.core.HardwareDetector;
import com.oa.eastfirst.dialog.ActionPanelDialog;
import com.oa.eastfirst.dialog.FontSettingDialog;
import com.oa.eastfirst.domain.NewsEntity;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.comment.CommentInfo;
import com.oa.eastfirst.domain.bean.comment.ReviewInfo;
import com.oa.eastfirst.domain.beans.NewsTopicInfos;
import com.oa.eastfirst.listener.OnShareItemClickListener;
import com.oa.eastfirst.manager.ReadTimeTracker;
import com.oa.eastfirst.manager.TaskManager;
import com.oa.eastfirst.manager.topic.ListHeaderHelper;
import com.oa.eastfirst.manager.topic.TopicCacheManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.stat.ReadStatistics;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PushExtrasBuilder;
import com.oa.eastfirst.util.UrlNameUtils;
import com.oa.eastfirst.util.helper.EnshrineHelper;
import com.oa.eastfirst.view.comment.CommentBottomView;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class NewsTopicActivity extends BaseActivity implements NewsTopicView, ReviewView, CommentBarView,
		NewsShareView, NewsSaveView {
	private TextView titleText;
	private RelativeLayout titleLayout;
	private ImageView fontSettingButton;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView backText;
	private TextView closeText;
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private LinearLayout loadErrorLayout;
	private ImageView loadErrorImage;
	private TextView loadErrorText;
	private StickyListHeadersListView listView;
	private CommentBottomView bottomView;
	private List<NewsEntity> newsList;
	private NewsTopicAdapter adapter;
	private AnimationDrawable loadingAnimation;
	private CustomShareByDialogForNews shareDialog;
	private ActionPanelDialog actionPanelDialog;
	private FontSettingDialog fontDialog;
	private ListHeaderHelper listHeaderHelper;
	/**
	 * Created in initCommentView and driven by the bottom bar; null checks elsewhere guard the
	 * lifecycle calls in case it was never created.
	 */
	CommentPresenter presenter;
	NewsTopicPresenter newsPresenter;
	NewsActionPresenter sharePresenter;
	private ReadTimeTracker readTimeTracker;
	private ReadStatistics statistics;

	private TopNewsInfo topNews;
	private String index;
	private String type;
	private ReviewInfo reviewInfo;

	/**
	 * Set from the loaded ReviewInfo, then raised locally when a comment is posted, so the bar
	 * updates without reloading.
	 */
	private int commentCount = 0;
	/**
	 * A value above zero makes canReview refuse new comments.
	 */
	private int banCount = 0;
	/**
	 * Left null when the page URL has no ".html" after its last slash.
	 */
	String jsonUrl;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_topic);
		AppContextHolder.init(this);
		// The order matters: initViews creates bottomView and the comment presenter, and
		// parseIntent fills topNews and url, which initPresenters reads straight away.
		initViews();
		parseIntent();
		initPresenters();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stop() in onPause, so read time only counts while this screen is in the
		// foreground. readTimeTracker is first set in onCreate, which always runs before this.
		readTimeTracker.start(url, "special_topic", "");
		if (presenter != null) {
			presenter.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		readTimeTracker.stop();
		if (presenter != null) {
			presenter.pause();
		}
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			topNews = (TopNewsInfo) bundle.getSerializable("topNewsInfo");
			type = bundle.getString("type");
			index = bundle.getString("index");
			if (topNews != null) {
				url = topNews.getUrl();
				if (!TextUtils.isEmpty(url)) {
					// The topic's JSON address is built from the page's file name
					int htmlIndex = url.lastIndexOf(".html");
					int slashIndex = url.lastIndexOf("/");
					// Requiring slashIndex > -1 and htmlIndex after it keeps substring from
					// getting reversed or negative bounds; other URLs leave jsonUrl unset.
					if (htmlIndex > slashIndex && slashIndex > -1) {
						jsonUrl = url.substring(slashIndex + 1, htmlIndex);
						jsonUrl = UrlNameUtils.convert(jsonUrl);
						jsonUrl = "http://mini.news.example/sharefolder/mtheme_json/" + jsonUrl + ".json";
					}
				}
			}
		}
	}

	private void initPresenters() {
		readTimeTracker = ReadTimeTracker.getInstance();

		statistics = new ReadStatistics(this);
		// The hotnews value is passed as a string built by concatenating it with "".
		statistics.record(this, topNews.getType(), url, "special_topic", index, "" + topNews.getHotnews(),
				topNews.getRecommendtype(), "");

		sharePresenter = new NewsActionPresenter(this, this, this, this);
		sharePresenter.init();
		// Cached JSON is looked up per topic; when found it is parsed here with Gson and handed to
		// the presenter, so no network load is started.
		TopicCacheManager cache = TopicCacheManager.getInstance(this);
		String result = cache.getCachedJson(topNews);
		newsPresenter = new NewsTopicPresenter(this, cache, url);
		if (TextUtils.isEmpty(result)) {
			newsPresenter.loadTopic(jsonUrl);
		} else {
			NewsTopicInfos topicInfos = new com.google.gson.Gson().fromJson(result, NewsTopicInfos.class);
			newsPresenter.setTopicInfos(topicInfos);
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		fontSettingButton = (ImageView) findViewById(R.id.iv_font_setting);
		fontSettingButton.setOnClickListener(new FontSettingClickListener(this));

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		backText = (TextView) findViewById(R.id.text_back);
		backLayout.setOnClickListener(new BackClickListener(this));

		closeText = (TextView) findViewById(R.id.text_colse);
		// 判断是否显示关闭
		if (TaskManager.getInstance().getStackSize() > 2) {
			closeText.setVisibility(View.VISIBLE);
			closeText.setOnClickListener(new CloseClickListener(this));
		}

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);
		// The loading image's background is expected to be an AnimationDrawable; showLoading and
		// hideLoading still check it for null.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

		loadErrorLayout = (LinearLayout) findViewById(R.id.layout_loading_error);
		loadErrorLayout.setOnClickListener(new LoadErrorClickListener(this));
		loadErrorImage = (ImageView) findViewById(R.id.iv_loading_error);
		loadErrorText = (TextView) findViewById(R.id.tv_loading_error);

		// newsList is shared by reference with the adapter and ListHeaderHelper, so it is cleared
		// and refilled in place rather than replaced.
		newsList = new ArrayList<NewsEntity>();
		adapter = new NewsTopicAdapter(this, newsList);
		listView = (StickyListHeadersListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row opens its page in the news detail screen, as a pushed news page is opened.
				Intent intent = new Intent(NewsTopicActivity.this, HardwareDetector.getInstance(NewsTopicActivity.this)
						.isHardwareEnabled() ? NewsDetailHardwareActivity.class : NewsDetailNotHardwareActivity.class);
				// Position 0 is the blank entry that showTopic inserts, so tapping it opens the
				// topic page URL itself.
				intent.putExtras(PushExtrasBuilder.build(NewsTopicActivity.this, newsList.get(position).getUrl(), type,
						"special_topic", 0));
				startActivity(intent);
			}
		});

		listHeaderHelper = new ListHeaderHelper();
		listHeaderHelper.bind(listView, newsList);
		initCommentView();
		// Also rerun from update when the day/night setting changes.
		applyTheme();
	}

	private void initCommentView() {
		bottomView = (CommentBottomView) findViewById(R.id.fab);
		presenter = new CommentPresenter(this, this, bottomView);
	}

	private void applyTheme() {
		if (BaseApplication.isNightMode) {
			fontSettingButton.setImageResource(R.drawable.font_title_night);
			backIcon.setImageResource(R.drawable.back_title_night);
			backText.setTextColor(getResources().getColor(R.color.text_color6));
			closeText.setTextColor(getResources().getColor(R.color.text_color6));
			titleText.setTextColor(getResources().getColor(R.color.color_6));
			titleLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));

		} else {
			fontSettingButton.setImageResource(R.drawable.font_title_day);
			backIcon.setImageResource(R.drawable.back_title_day);
			backText.setTextColor(getResources().getColor(R.color.font_login_gray));
			closeText.setTextColor(getResources().getColor(R.color.font_login_gray));
			titleText.setTextColor(getResources().getColor(R.color.color_1));
			titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		// Hides any earlier error view, so a retry through LoadErrorClickListener starts from a
		// clean state.
		loadErrorLayout.setVisibility(View.GONE);
		if (loadingAnimation != null)
			loadingAnimation.start();

	}

	@Override
	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
		if (loadingAnimation != null)
			loadingAnimation.stop();
	}

	@Override
	public void showTopic(List<NewsEntity> list, String title, String url) {
		// A null list means the load failed: only the error view is shown, and the list, bar and
		// font button keep their earlier visibility.
		if (list == null) {
			loadErrorLayout.setVisibility(View.VISIBLE);
		} else {
			fontSettingButton.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.GONE);
			titleText.setText(title);
			// The title and special-topic flag are written into topNews before it is given to the
			// share presenter, so shares and saves carry the loaded title.
			topNews.setTopic(title);
			topNews.setIssptopic(1);

			sharePresenter.setNews(topNews, url);

			newsList.clear();
			NewsEntity item = new NewsEntity();
			item.setUrl(url);
			// The caller's list is changed in place: a placeholder entry holding only the topic
			// URL goes at index 0, ahead of the real items.
			list.add(0, item);
			newsList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetReviewSuccess(ReviewInfo reviewInfo) {
		// A null result is ignored, keeping the counts at their previous values, which start at
		// zero.
		if (reviewInfo != null) {
			this.reviewInfo = reviewInfo;
			banCount = this.reviewInfo.getIsban();
			commentCount = this.reviewInfo.getTotalrev();
			bottomView.setCommentNum(commentCount + "");
		}
	}

	@Override
	public void onReviewArticleSuccess(ReviewInfo info) {
		// Counting only happens once the first review load has set reviewInfo; before that a
		// posted comment changes neither the list nor the count.
		if (info != null && reviewInfo != null) {
			CommentInfo comment = info.getComment();
			if (comment != null) {
				// Marked with flag 1 and put at the head of the list, so the screen opened by
				// onComment shows it first.
				comment.setCommentFlag(1);
				reviewInfo.getData().add(0, info.getComment());
			}
			// The count rises even when the response carries no comment object.
			commentCount++;
			bottomView.setCommentNum(commentCount + "");

		}

	}

	@Override
	public void onReviewUserSuccess(ReviewInfo info, String extra) {
	}

	@Override
	public void onGetReviewError() {
	}

	@Override
	public void onLoadMoreReviewSuccess(ReviewInfo result) {
	}

	@Override
	public void onLoadMoreReviewError() {
	}

	@Override
	public void showSaved() {
		bottomView.changeSaveBtnImage(true);
	}

	@Override
	public void hideSaved() {
		bottomView.changeSaveBtnImage(false);
	}

	@Override
	public void showFontDialog() {
		// Created lazily and reused, so later calls show the same dialog instance.
		if (fontDialog == null) {
			fontDialog = new FontSettingDialog.Builder(this).create();
		}
		fontDialog.show();

	}

	@Override
	public void onItemChanged(int position) {
	}

	@Override
	public void onItemRemoved(int position) {
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestFinish() {
	}

	@Override
	public void showSharePanel() {
		// Also lazy; dialogListener is a field initialiser, so it already exists by the time this
		// first runs.
		if (actionPanelDialog == null) {
			actionPanelDialog = new ActionPanelDialog(this);
			actionPanelDialog.setOnItemClickListener(dialogListener);
		}
		actionPanelDialog.show();
	}

	@Override
	public void share(String title, String subTitle, String text, String imageUrl, String url, String newsType,
			String logShareUrl) {
		showShareDialog(title, subTitle, text, imageUrl, url, newsType, logShareUrl);
	}

	private void showShareDialog(String title, String subTitle, String text, String imageUrl, String url,
			String newsType, String logShareUrl) {
		// The saved state is read on each call, and a new share dialog is built every time, so the
		// dialog reflects saves made since it was last shown.
		boolean isEnshrine = EnshrineHelper.getInstance().isEnshrined(topNews);

		shareDialog = new CustomShareByDialogForNews(this, "5");
		shareDialog.setTitle(title);
		shareDialog.setSubTitle(subTitle);
		shareDialog.setText(text);
		shareDialog.setImageUrl(imageUrl);
		shareDialog.setDefaultShareType();
		shareDialog.setUrl(url);
		shareDialog.setFrom(0);
		shareDialog.setNewsType(newsType);
		shareDialog.setLogShareUrl(logShareUrl);
		shareDialog.isEnshrine(isEnshrine);
		shareDialog.setOnClickListener(new EnshrineClickListener());
		shareDialog.showShareDialog(ShareDialog.SHARE_DIALOG_NEW_STYLE);
	}

	class EnshrineClickListener implements OnShareItemClickListener {

		@Override
		public void onClick(View v, Object clickData) {
			// Only the save item is handled here; other ids fall through with no effect.
			switch (v.getId()) {
			case R.id.tv_enshrine:
				sharePresenter.save();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void submit(String content) {
		sharePresenter.submit(content);
	}

	@Override
	public boolean canReview() {
		// banCount comes from the last review load; at zero, the starting value, commenting is
		// allowed.
		if (banCount > 0) {
			MToast.showToast(this, R.string.article_cant_review, Toast.LENGTH_SHORT);
			return false;
		} else {
			return true;
		}

	}

	@Override
	public boolean checkLogin() {
		boolean result = true;
		// When not logged in, the login screen is opened with request code 2 and false is
		// returned, so the caller must stop; onActivityResult resumes the flow.
		if (AccountManager.getInstance(this).isLoggedIn()) {
			result = true;

		} else {
			Intent i = new Intent(this, LoginActivity.class);
			startActivityForResult(i, 2);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			result = false;
		}
		return result;
	}

	/**
	 * ActionPanelItemListener gets this activity, so panel item clicks can call back into it.
	 */
	private ActionPanelDialog.OnItemClickListener dialogListener = new ActionPanelItemListener(this);

	@Override
	public void onComment() {
		Intent intent = new Intent(this, MoreCommentActivity.class);
		Bundle bundle = new Bundle();
		// The current ReviewInfo is passed along, and it already includes comments added locally
		// by onReviewArticleSuccess.
		bundle.putSerializable("topNewsInfo", topNews);
		bundle.putSerializable("reviewInfo", reviewInfo);
		bundle.putString("index", index);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public void onSave() {
		sharePresenter.save();

	}

	@Override
	public void onShare() {
		sharePresenter.share();

	}

	@SuppressLint("NewApi")
	@Override
	protected void update(NotifyMsgEntity notifyMsgEntity) {
		super.update(notifyMsgEntity);
		int code = notifyMsgEntity.getCode();

		// Codes 11 and -3 only redraw the list; 17 also reapplies title colours and the bottom
		// bar's night style.
		if (code == 17) {
			applyTheme();
			bottomView.updateNightView();
			adapter.notifyDataSetChanged();
		} else if (code == 11) {
			adapter.notifyDataSetChanged();
		} else if(code == -6){
		    // A comment posted elsewhere bumps the local count, then the share presenter's
		    // reporter sends the value "0".
		    commentCount ++;
		    bottomView.setCommentNum(commentCount + "");
		    sharePresenter.getReporter().setValue("0");
		    sharePresenter.getReporter().report();
		}else if(code == -3){
		    adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 matches checkLogin; comments reload only when the user actually logged in, so a
		// cancelled login does nothing.
		if (requestCode == 2) {
			if (AccountManager.getInstance(this).isLoggedIn()) {
				if (presenter != null) {
					presenter.reload();
				}
			}
		} else if (requestCode == 1) {
			// Request code 1 repeats the share once the started screen returns, whatever its
			// result code.
			sharePresenter.share();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (newsPresenter != null) {
			// Detaching keeps a late topic load from calling showTopic on a destroyed screen.
			newsPresenter.detachView();
		}
		if (shareDialog != null) {
			shareDialog = null;
		}
		if (actionPanelDialog != null) {
			// Dismissed here so the panel dialog is not left attached to a finished activity; the
			// share dialog reference is only dropped.
			actionPanelDialog.dismiss();
			actionPanelDialog = null;
		}
		if (presenter != null) {
			presenter.destroy();
		}
	}

}
