/*
 * Robolectric tests drive NewsTopicActivity against a local NewsServer that serves stub topic,
 * comment and share data. The open helper launches the activity with a TopNewsInfo extra of type
 * notify and index "3", and openLoaded also waits for the list to show. Background requests post
 * their results to the main looper, so await drains it until a condition holds. Some tests switch
 * the host to DEAD_HOST to force failures. The shown and find helpers flatten a view tree so tests
 * can compare visible texts as one string or locate a view by class or exact text. tearDown
 * destroys the activity when a test opened one and always stops the server.
 */
package com.oa.eastfirst.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.comment.MoreCommentActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.comment.CommentInfo;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.oa.eastfirst.util.helper.EnshrineHelper;
import com.oa.eastfirst.view.comment.CommentSecondView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTopicActivityTest {

    private static final String TOPIC = "http://mini.news.example/zt/spring.html";
    /**
     * Loopback port 1, where these tests start no server.
     */
    private static final String DEAD_HOST = "http://127.0.0.1:1";
    private NewsServer server;
    private Context ctx;
    private ActivityController<NewsTopicActivity> controller;
    private NewsTopicActivity a;
    private TopNewsInfo news;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        ctx = AppContextHolder.getContext();
        host(server.url());
    }

    @After
    public void tearDown() {
        // controller is null when a test opened nothing; tests that reopen reassign it, so only
        // the latest activity is torn down here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void opensTopicFromServer() throws Exception {
        openLoaded();
        assertEquals("春运回家路", text(R.id.tv_title));
        // Once loaded, the fab and font button show and the loading layout is hidden.
        assertTrue(visible(R.id.fab) && visible(R.id.iv_font_setting) && !visible(R.id.layout_loading));
        // R.id.listView is a sticky-header wrapper: child 0 is the ListView and child 1 the
        // floating header.
        ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.listView)).getChildAt(0);
        assertEquals(5, list.getCount());
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Each of the 5 positions is built with a null convertView and flattened. The joined
            // string lists every text in order, with section names only ahead of their first row.
            rows += shown(list.getAdapter().getView(i, null, list));
        }
        assertEquals("http://mini.news.example/share/spring.html|出行|春运首日铁路发送旅客创新高|多地高速免费通行时间公布|"
                + "年货|年货市场人气旺|老字号年货销量走高|", rows);
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        int top = list.getFirstVisiblePosition();
        assertTrue(top > 0);
        // The header follows the top visible row: positions below 3 belong to the first section,
        // later ones to the second.
        assertEquals(top < 3 ? "出行|" : "年货|", shown(((ViewGroup) a.findViewById(R.id.listView)).getChildAt(1)));
        // Position 2 opens the news detail screen with the url of that item.
        list.performItemClick(list.getChildAt(0), 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().contains("NewsDetail"));
        assertEquals("http://mini.news.example/a/2.html", ((TopNewsInfo) detail.getSerializableExtra("topNewsInfo")).getUrl());
    }

    @Test
    public void stickyHeaderChangesWhileTheListLaysOut() throws Exception {
        openLoaded();
        ViewGroup sticky = (ViewGroup) a.findViewById(R.id.listView);
        ((ListView) sticky.getChildAt(0)).setSelection(4);
        ShadowLooper.idleMainLooper();
        ((com.oa.eastfirst.ui.widget.stickylistheaders.StickyListHeadersListView) sticky).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("", shown(sticky.getChildAt(1)));
    }

    @Test
    public void failedLoadShowsErrorAndTapLoadsAgain() throws Exception {
        host(DEAD_HOST);
        open(TOPIC);
        await(() -> visible(R.id.layout_loading_error));
        // The list stays hidden while the error layout is shown.
        assertFalse(visible(R.id.listView));
        host(server.url());
        // Tapping the error layout after restoring the host loads again.
        click(R.id.layout_loading_error);
        await(() -> visible(R.id.listView) && !visible(R.id.layout_loading_error));
    }

    @Test
    public void topicOpenedOnceOpensFromItsPushWithServerDown() throws Exception {
        openLoaded();
        controller.pause().stop().destroy();
        host(DEAD_HOST);
        ctx.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + TOPIC + "\",\"push_type\":1}"));
        ShadowLooper.idleMainLooper();
        controller = Robolectric.buildActivity(NewsTopicActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        a = controller.get();
        assertEquals("春运回家路", text(R.id.tv_title));
        // The sleep and idle let any background work post its result before the check.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        // The title and list still appear with the host dead, so this open gets its data from the
        // first open rather than from the server.
        assertTrue(visible(R.id.listView) && !visible(R.id.layout_loading) && !visible(R.id.layout_loading_error));
    }

    @Test
    public void commentsCountLoginPostAndMore() throws Exception {
        // One comment is seeded before opening, so the count first shows 1.
        HttpHelper.post(Constants.REVIEW_URL, "url=" + TOPIC + "&nickname=A&content=first");
        openLoaded();
        await(() -> text(R.id.tv_commentNum).equals("1"));
        click(R.id.layout_write_post);
        // Without a signed-in account, write-post starts LoginActivity for request code 2.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
        com.oa.eastfirst.view.MainUserPageTest.signIn(login.intent);
        HttpHelper.post(Constants.REVIEW_URL, "url=" + TOPIC + "&nickname=B&content=second");
        // A comment is posted while login is pending; returning RESULT_OK refreshes the count to
        // 2.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        await(() -> text(R.id.tv_commentNum).equals("2"));
        click(R.id.layout_write_post);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(input.getWindow().getDecorView(), EditText.class)).setText("说得好");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(R.id.tv_commentNum).equals("3"));
        assertTrue(HttpHelper.get(Constants.REVIEW_URL + "?url=" + TOPIC).contains("\"nickname\":\"小东\",\"content\":\"说得好\""));
        click(R.id.layout_comment_number);
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreCommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(TOPIC, ((TopNewsInfo) more.getSerializableExtra("topNewsInfo")).getUrl());
        // The more-comments intent carries the topic, the 3 loaded comments and the index and type
        // from the launch intent.
        assertEquals(3, ((com.oa.eastfirst.domain.bean.comment.ReviewInfo) more.getSerializableExtra("reviewInfo")).getData().size());
        assertEquals("3", more.getStringExtra("index"));
        assertEquals("notify", more.getStringExtra("type"));
    }

    @Test
    public void commentCountOpensTheCommentsWithTheirReplies() throws Exception {
        // This url's stub data has 2 comments, and only the first has replies: 3 of 5 are listed,
        // while the second hides its reply box.
        open("http://mini.news.example/talk/spring.html");
        await(() -> text(R.id.tv_commentNum).equals("2"));
        click(R.id.layout_comment_number);
        MoreCommentActivity more = Robolectric.buildActivity(MoreCommentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = (ListView) find(more.getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getCount());
        ViewGroup first = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertTrue(shown(first).startsWith("老王: |今年终于抢到票了|"));
        assertEquals(3, ((ListView) first.getChildAt(1).findViewById(R.id.listView)).getCount());
        assertEquals("查看全部5条回复", ((TextView) first.getChildAt(1).findViewById(R.id.tv_more_comment)).getText().toString());
        assertEquals(View.GONE, ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1).getVisibility());
    }

    @Test
    public void bannedTopicRefusesComments() throws Exception {
        // accid is stored so write-post does not detour to login; the closed topic makes canReview
        // false, and the click opens no dialog.
        SharedPrefUtil.putString(ctx, "accid", "42");
        open("http://mini.news.example/closed/spring.html");
        await(() -> visible(R.id.listView) && !a.canReview());
        click(R.id.layout_write_post);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void saveTogglesFavouriteFromBarAndShareDialog() throws Exception {
        openLoaded();
        ImageView save = (ImageView) a.findViewById(R.id.iv_save);
        assertEquals(R.drawable.news_detail_save_day, resId(save));
        // Saving switches the bar icon; the share dialog's label reflects that state, and clicking
        // it removes the favourite and restores the icon.
        click(R.id.layout_save);
        assertTrue(EnshrineHelper.getInstance().isEnshrined(news));
        assertEquals(R.drawable.news_detail_saved_day, resId(save));
        click(R.id.layout_share);
        TextView enshrine = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_enshrine);
        assertEquals("已收藏", enshrine.getText().toString());
        enshrine.performClick();
        assertFalse(EnshrineHelper.getInstance().isEnshrined(news));
        assertEquals(R.drawable.news_detail_save_day, resId(save));
    }

    @Test
    public void shareSendsToTheChosenAppAndLogs() throws Exception {
        // Registering only this package makes the share panel list its two targets plus the
        // trailing generic entry.
        install("com.tencent.mm");
        openLoaded();
        click(R.id.layout_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        assertEquals("微信好友|朋友圈|更多|", shown(grid));
        // The first cell sends ACTION_SEND to that package with the title, a space and the share
        // url, then closes the dialog.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("春运回家路 http://mini.news.example/share/spring.html", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
        // The share log holds type, the UTF-8 URL-encoded topic url, the target and an empty
        // accid.
        await(() -> HttpHelper.get(Constants.LOG_URL + "share").equals("type=notify&url=" + java.net.URLEncoder.encode(TOPIC, "UTF-8") + "&to=weChat&accid="));
    }

    @Test
    public void sharePanelListsOnlyInstalledApps() throws Exception {
        install("com.tencent.mobileqq");
        openLoaded();
        click(R.id.layout_share);
        assertEquals("QQ好友|QQ空间|更多|", shown(ShadowDialog.getLatestDialog().findViewById(R.id.gridView)));
    }

    @Test
    public void fontSizeIsKeptAnnouncedAndRedrawn() throws Exception {
        openLoaded();
        List<Integer> codes = new ArrayList<Integer>();
        ActionLogger.getInstance().addObserver((o, msg) -> codes.add(((com.oa.eastfirst.message.entity.NotifyMsgEntity) msg).getCode()));
        click(R.id.iv_font_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the view with id 3 stores font_size 2, broadcasts 11 first and dismisses the
        // dialog.
        dialog.findViewById(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, SharedPrefUtil.getInt(ctx, "font_size", 1));
        assertEquals(11, (int) codes.get(0));
        assertFalse(dialog.isShowing());
        TextView row = (TextView) find(a.findViewById(R.id.listView), "年货市场人气旺");
        // The row text is checked against 18 sp converted to pixels with the activity's display
        // metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, a.getResources().getDisplayMetrics()), row.getTextSize(), 0.1);
    }

    @Test
    public void busCodesRethemeAndCountComments() throws Exception {
        openLoaded();
        BaseApplication.isNightMode = true;
        // With the static night flag set, broadcast 17 recolours the title bar and swaps the save
        // icon at once.
        ActionLogger.getInstance().notifyChange(17);
        assertEquals(a.getResources().getColor(R.color.color_151515), ((ColorDrawable) a.findViewById(R.id.layout_title).getBackground()).getColor());
        assertEquals(R.drawable.news_detail_save_night, resId((ImageView) a.findViewById(R.id.iv_save)));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a.findViewById(R.id.listView)).contains("出行"));
        String before = text(R.id.tv_commentNum);
        // Broadcast -6 raises the shown comment count by one.
        ActionLogger.getInstance().notifyChange(-6);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(text(R.id.tv_commentNum)));
        // The static flag is reset so later tests start in day mode.
        BaseApplication.isNightMode = false;
    }

    @Test
    public void replyBoxShowsRepliesAndForwardsTaps() throws Exception {
        open(TOPIC);
        CommentInfo comment = new Gson().fromJson("{\"rev\":5,\"reviews\":[{\"nickname\":\"甲\",\"content\":\"好\"},"
                + "{\"nickname\":\"乙\",\"content\":\"赞\"}]}", CommentInfo.class);
        CommentSecondView box = new CommentSecondView(a);
        List<Object> taps = new ArrayList<Object>();
        // Child 0 of a row reports its comment bean to the nickname listener, and child 1 calls
        // the comment listener.
        box.setNickNameClickListener(bean -> taps.add(bean.getNickname()));
        box.setCommentClickListener(() -> taps.add("comment"));
        box.setAdapter(comment);
        // The rev value 5 feeds the "all 5 replies" label, though only 2 replies are listed.
        assertEquals("查看全部5条回复", ((TextView) box.findViewById(R.id.tv_more_comment)).getText().toString());
        ListView list = (ListView) box.findViewById(R.id.listView);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("乙: |赞|", shown(row));
        row.getChildAt(0).performClick();
        row.getChildAt(1).performClick();
        assertEquals("[乙, comment]", taps.toString());
        comment.getReviews().clear();
        // Setting the adapter again with no replies hides the whole box.
        box.setAdapter(comment);
        assertEquals(View.GONE, box.getVisibility());
    }

    private void host(String url) {
        SharedPrefUtil.putString(ctx, HttpHelper.KEY_SERVER_HOST, url);
    }

    private void open(String url) throws Exception {
        news = new TopNewsInfo();
        news.setUrl(url);
        news.setType("notify");
        Intent intent = new Intent(ctx, NewsTopicActivity.class).putExtra("topNewsInfo", news)
                .putExtra("type", "notify").putExtra("index", "3");
        controller = Robolectric.buildActivity(NewsTopicActivity.class, intent).setup();
        a = controller.get();
    }

    private void openLoaded() throws Exception {
        open(TOPIC);
        await(() -> visible(R.id.listView));
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    private void await(Callable<Boolean> condition) throws Exception {
        // The limit is 200 rounds of 10 ms, about 2 seconds plus idle time, before the final
        // assertion fails.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private boolean visible(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs work the click posted, such as showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A TextView gives its text plus "|" and a ViewGroup concatenates its children depth-first;
     * other views give "". For example, a row with texts "乙: " and "赞" gives "乙: |赞|".
     */
    private static String shown(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private void install(String appPackage) {
        shadowOf(ctx.getPackageManager()).addPackage(appPackage);
    }

    private static View find(View v, Object what) {
        // A Class argument matches any instance of it; any other argument matches a TextView whose
        // text equals its string form. The first match in depth-first order is returned, or null
        // when nothing matches.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v) : v instanceof TextView && what.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int resId(ImageView v) {
        // Robolectric records which resource id a drawable was loaded from, so icons can be
        // compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
