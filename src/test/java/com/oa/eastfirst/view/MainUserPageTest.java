/*
 * Robolectric tests for the user page that MainActivity shows in its main content frame. Each test
 * starts a local NewsServer, stores its URL under HttpHelper's host key and adds an observer that
 * records every ActionLogger code. start() builds a fresh MainActivity, drains the main looper and
 * takes the page from the frame. The helpers read views from that page and check which screen was
 * started next. waitFor polls for results that arrive in the background. tearDown resets the
 * static state the tests change: the observer, the OfflineDownloadManager singleton and night
 * mode.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.*;

import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.*;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.manager.*;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.*;
import com.oa.eastfirst.util.helper.ActionLogger;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainUserPageTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by recorder with the code of each NotifyMsgEntity that ActionLogger sends during a
     * test. Assertions such as codes.contains(17) read it.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final Observer recorder = (o, data) -> codes.add(((NotifyMsgEntity) data).getCode());
    private NewsServer server;
    /**
     * Null while no activity is running; start() and stop() depend on this.
     */
    private ActivityController<MainActivity> controller;
    private MainUserPage page;
    /**
     * Set by luckyBag() so the last test can still read the progress view after the helper
     * returns.
     */
    private LucklyBagDetailActivity bag;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        // Stored before any activity starts, so the page's first requests already use the local
        // server.
        put(HttpHelper.KEY_SERVER_HOST, server.url());
        ActionLogger.getInstance().addObserver(recorder);
    }

    @After
    public void tearDown() {
        // Tears down the running activity first, while the server and the observer are still in
        // place.
        stop();
        ActionLogger.getInstance().deleteObserver(recorder);
        // Clears the singleton so the next test starts with no leftover listeners.
        // pageFromLayoutRegistersAndDestroyReleases counts those listeners.
        ReflectionHelpers.setStaticField(OfflineDownloadManager.class, "sInstance", null);
        // A static flag, so a test that turns night mode on would otherwise leave it on for the
        // tests that follow.
        BaseApplication.isNightMode = false;
        server.stop();
    }

    @Test
    public void startShowsThePageAndResumeRefreshesIt() {
        start();
        ViewGroup tabs = controller.get().findViewById(R.id.ll_main_tabs);
        assertEquals("我的", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("未登录", text(R.id.tv_login_tip));
        click(R.id.iv_usr_image);
        signIn(next(LoginActivity.class));
        // No restart here: the pause and resume alone make the page show the nickname from the
        // sign-in.
        controller.pause().resume();
        assertEquals("小东", text(R.id.tv_login_tip));
    }

    @Test
    public void loggedOutRowsOpenTheirScreens() {
        start();
        assertEquals(R.drawable.image_usr_default, resOf(R.id.iv_usr_image));
        assertEquals(GONE, shown(R.id.rl_invite_friends));
        click(R.id.iv_usr_image);
        // The "from" extra tells LoginActivity which control opened it.
        assertEquals(LoginActivity.LOGIN_FROM_HEAD, next(LoginActivity.class).getIntExtra("from", 0));
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order. While logged out, the mall row leads to LoginActivity.
        int[] rows = {R.id.rl_favorite, R.id.rl_integral, R.id.rl_history_read, R.id.rl_task_center,
                R.id.rl_setting, R.id.rl_feedback, R.id.rl_download_mode, R.id.rl_mall};
        Class<?>[] screens = {MyFavoriteActivity.class, MyWalletActivity.class, HistoryReadActivity.class,
                TaskCenterActivity.class, SettingsActivity.class, OfflineFeedbackActivity.class,
                OfflineDownloadHomeActivity.class, LoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // next() takes each started intent off the queue in turn, so every click must be
            // checked before the next click.
            click(rows[i]);
            next(screens[i]);
        }
        SharedPrefUtil.putBoolean(app, "default_zan_key", true);
        click(R.id.rl_notify);
        Intent message = next(MessageActivity.class);
        // The defaults given to getBooleanExtra are the opposite of the expected values, so a
        // missing extra fails the check. With default_zan_key set, the expected result is comment
        // false and zan true.
        assertEquals("false true", message.getBooleanExtra("comment", true) + " " + message.getBooleanExtra("zan", false));
    }

    @Test
    public void loggedInShowsAccountAvatarHintAndTasks() throws Exception {
        // Writes the account prefs before start(), so the page is created in the logged-in state.
        logIn();
        start();
        assertEquals("小东 " + GONE + " " + VISIBLE, text(R.id.tv_login_tip) + " " + shown(R.id.tv_usr_tip) + " " + shown(R.id.iv_hont_image));
        // The hint is filled from the server in the background. With no tasks done for account
        // 1001, it reports 8 unfinished tasks.
        waitFor(() -> text(R.id.tv_sign_earn_integral).equals("今日还有8个任务未完成"));
        assertEquals(VISIBLE, shown(R.id.iv_task_point));
        // Waits until the avatar drawable is the image loaded from figureurl, seen as an intrinsic
        // width of 40.
        waitFor(() -> ((ImageView) view(R.id.iv_usr_image)).getDrawable().getIntrinsicWidth() == 40);
        click(R.id.iv_usr_image);
        next(MyAccountActivity.class);
        // After the avatar has been opened once, a fresh start no longer shows the hint image.
        start();
        assertEquals(GONE, shown(R.id.iv_hont_image));
    }

    @Test
    public void nightAndNoImageToggles() {
        start();
        click(R.id.iv_night_toggle);
        assertEquals("true night", BaseApplication.isNightMode + " " + SharedPrefUtil.getString(app, "mode", null));
        // Turning night mode on sends code 17 and swaps the toggle icon. The next line checks that
        // the title bar takes the night colour.
        assertTrue(codes.contains(17) && resOf(R.id.iv_night_toggle) == R.drawable.down_night_open);
        assertEquals(app.getColor(R.color.main_red_night), ((ColorDrawable) view(R.id.rl_title).getBackground()).getColor());
        click(R.id.forward_no_image);
        // The no-image switch stores image_mode, sends code -3 and shows the "on" icon.
        assertTrue(SharedPrefUtil.getBoolean(app, "image_mode", false) && codes.contains(-3)
                && resOf(R.id.forward_no_image) == R.drawable.down_night_open);
        click(R.id.iv_night_toggle);
        assertEquals("false day", BaseApplication.isNightMode + " " + SharedPrefUtil.getString(app, "mode", null));
        // Back in day mode, the night toggle shows down_day_off. The no-image switch stays on but
        // shows its day drawable.
        assertEquals(R.drawable.down_day_off + " " + R.drawable.down_day_open,
                resOf(R.id.iv_night_toggle) + " " + resOf(R.id.forward_no_image));
    }

    @Test
    public void dotsAndLuckyBagPrompt() throws Exception {
        String sign = Files.readString(Paths.get("src/test/resources/sign.json"));
        put(SignManager.KEY_SIGN_INFO, sign);
        // Task states keyed by task id. Tasks 2 and 7 have reached max_times, while 1, 3 and 5
        // have no finish_nums. That matches the "3 unfinished" hint checked below.
        put(DailyTaskManager.KEY_TASKS, "{\"2\":{\"finish_nums\":2,\"max_times\":2},\"7\":{\"finish_nums\":5,\"max_times\":5},"
                + "\"1\":{\"max_times\":1},\"3\":{\"max_times\":3},\"5\":{\"max_times\":2}}");
        start();
        assertEquals(INVISIBLE + " " + INVISIBLE, shown(R.id.img_newmsg) + " " + shown(R.id.iv_down_finished));
        SharedPrefUtil.putBoolean(app, "default_comment_key", true);
        // With default_comment_key set, code 152 is enough to show the message dot.
        ActionLogger.getInstance().notifyChange(152);
        assertEquals(VISIBLE, shown(R.id.img_newmsg));
        app.getSharedPreferences("eastnews_offline_download_setting", 0).edit().putBoolean("hasContent", true).apply();
        // Calls the download listener directly instead of running a download. The hasContent flag
        // set just above is set first.
        page.mDownloadChangeListener.allChannelFinished(null);
        assertEquals(VISIBLE, shown(R.id.iv_down_finished));
        // With the fixture's sign info, the lucky bag icon takes the place of the task hint.
        assertEquals(VISIBLE + " " + GONE, shown(R.id.icon_lucklybag) + " " + shown(R.id.tv_sign_earn_integral));
        // Adds a taked flag to one entry of the fixture. The page updates without a restart, so it
        // follows changes to the stored sign info.
        put(SignManager.KEY_SIGN_INFO, sign.replace("\"05-08\"}", "\"05-08\",\"taked\":1}"));
        assertEquals(GONE + " " + VISIBLE, shown(R.id.icon_lucklybag) + " " + shown(R.id.tv_sign_earn_integral));
        assertEquals("今日还有3个任务未完成", text(R.id.tv_sign_earn_integral));
        // An empty weekpresent hides the bag even though today is signed.
        put(SignManager.KEY_SIGN_INFO, "{\"today\":\"05-08\",\"today_signed\":true,\"weekpresent\":{}}");
        assertEquals(GONE, shown(R.id.icon_lucklybag));
    }

    @Test
    public void pageFromLayoutRegistersAndDestroyReleases() {
        // A baseline count, because other code may already observe ActionLogger.
        int observers = ActionLogger.getInstance().countObservers();
        start();
        // A second page built in code with null attributes. After onResume there are two download
        // listeners: the activity's page and this one.
        MainUserPage inflated = new MainUserPage(controller.get(), null);
        inflated.onResume();
        List<?> listeners = ReflectionHelpers.getField(OfflineDownloadManager.getInstance(), "mListeners");
        assertEquals(2, listeners.size());
        inflated.onDestroy();
        stop();
        // After both pages are destroyed, no download listener is left and the observer count is
        // back to the baseline.
        assertEquals(0 + " " + observers, listeners.size() + " " + ActionLogger.getInstance().countObservers());
    }

    @Test
    public void postedMessagesReachTheDotAndTheMessageCentre() throws Exception {
        logIn();
        message("m1", "SystemMessageInfo", "2024-01-01 09:00");
        message("m2", "BonusMessageInfo", "2024-01-03 09:00");
        start();
        // The dot appears once the page has fetched the two messages posted before start().
        waitFor(() -> shown(R.id.img_newmsg) == VISIBLE);
        // Posted after the page has started. It still shows in the message centre, which fetches
        // its own list.
        message("m3", "InviteFriendMessageInfo", "2024-01-02 09:00");
        click(R.id.rl_notify);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, next(MessageActivity.class)).setup().get();
        ListView list = centre.findViewById(R.id.lv_message);
        // Rows are ordered by time, newest first: m2, then m3, then m1.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("tm2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("tm3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_message_title)).getText().toString());
        // Opens m1. The started IntegralActivity loads the message's path on the local server's
        // URL, not on the host it was posted with.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent integral = shadowOf(centre).getNextStartedActivity();
        ViewGroup root = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(IntegralActivity.class, integral).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/news/hebei_20161017.html", shadowOf((android.webkit.WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    /**
     * Posts one message for account 1001. Its title is "t" plus the id, so rows can be matched as
     * "tm2" and so on.
     */
    private void message(String id, String type, String time) throws Exception {
        HttpHelper.post(server.url() + "/api/message/post", ServerRequest.form("accid", "1001", "id", id, "type", "1",
                "class", type, "title", "t" + id, "content", "c", "time", time, "url", "http://mini.news.example/news/hebei_20161017.html", "need_add_userinfo", "1"));
    }

    @Test
    public void reportsCountForTheirAccountSigningCountsOnceADayAndTheBagShowsTheAccountsWeek() throws Exception {
        logIn();
        for (int i = 0; i < 5; i++) {
            new com.oa.eastfirst.stat.ReadStatistics(app).record(app, "notify", "u" + i, "news", "0", "0", "", "");
        }
        new cn.sharesdk.customshare.ShareStasticHelper(app, "notify", "u").postLog2Server("weChat");
        new cn.sharesdk.customshare.ShareStasticHelper(app, "notify", "u").postLog2Server("qq");
        HttpHelper.post(Constants.LOG_URL + "action", "action=36&accid=1001");
        // The two log endpoints list one line per entry, so 5 reads plus 2 shares give 7 lines.
        // The action-36 post is not counted in either list.
        waitFor(() -> (HttpHelper.get(Constants.LOG_URL + "read") + "\n" + HttpHelper.get(Constants.LOG_URL + "share"))
                .split("\n").length == 7);
        start();
        waitFor(() -> text(R.id.tv_sign_earn_integral).equals("今日还有5个任务未完成"));
        TextView tasks = taskCentre();
        // Each line is "index: done/max". The five reads recorded above show in the fifth line as
        // 5/10.
        waitFor(() -> tasks.getText().toString().startsWith("0: 0/1\n1: 0/1\n2: 2/2\n3: 1/1\n4: 5/10"));
        ViewGroup content = (ViewGroup) tasks.getParent();
        content.getChildAt(1).performClick();
        waitFor(() -> shown(R.id.icon_lucklybag) == VISIBLE);
        // Clearing the stored tasks and clicking again makes the page fetch them anew. The next
        // wait ends when the list is filled.
        put(DailyTaskManager.KEY_TASKS, "{}");
        content.getChildAt(1).performClick();
        waitFor(() -> !DailyTaskManager.getInstance().getTasks(app).isEmpty());
        assertTrue(tasks.getText().toString().startsWith("0: 1/1\n"));
        assertEquals("已完成 已完成 已完成 ", luckyBag(content, R.id.tv_state_sign, R.id.tv_state_read, R.id.tv_state_share));

        // Clearing all prefs also drops the server host, so it is stored again before switching to
        // account 1002.
        SharedPrefUtil.prefs(app).edit().clear().commit();
        put(HttpHelper.KEY_SERVER_HOST, server.url());
        put("accid", "1002");
        start();
        waitFor(() -> text(R.id.tv_sign_earn_integral).equals("今日还有8个任务未完成")
                && SignManager.getInstance(app).getSignEntity() != null);
        // Only the text before the full-width comma is compared, which keeps just the start of the
        // explanation line.
        assertEquals("未完成 未完成 未完成 0.1 0.2 0.3 0.5 0.8 1.0 2.0 本周共7天", luckyBag((ViewGroup) taskCentre().getParent(),
                R.id.tv_state_sign, R.id.tv_state_read, R.id.tv_state_share, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4,
                R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_luckexplain).split("，")[0]);
        // ISO day of week, Monday 1 to Sunday 7. The bag's progress view must hold this value.
        int today = java.time.LocalDate.now().getDayOfWeek().getValue();
        assertEquals(today, (int) ReflectionHelpers.getField(bag.findViewById(R.id.progress), "mProgress"));
    }

    /**
     * Opens the task centre from its row and walks its layout by child index: the frame's second
     * child holds the task text as its first child.
     */
    private TextView taskCentre() {
        click(R.id.rl_task_center);
        TaskCenterActivity centre = Robolectric.buildActivity(TaskCenterActivity.class, next(TaskCenterActivity.class)).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
        return (TextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
    }

    /**
     * Opens the lucky bag from the task centre's third child and keeps it in bag. It then joins
     * the given texts, each followed by a space, e.g. "已完成 已完成 已完成 ".
     */
    private String luckyBag(ViewGroup taskCentre, int... ids) {
        taskCentre.getChildAt(2).performClick();
        Intent open = shadowOf((android.app.Activity) taskCentre.getContext()).getNextStartedActivity();
        bag = Robolectric.buildActivity(LucklyBagDetailActivity.class, open).setup().get();
        String shown = "";
        for (int id : ids) {
            shown += ((TextView) bag.findViewById(id)).getText() + " ";
        }
        return shown;
    }

    @Test
    public void inviteRowOpensLoginOrInvite() {
        SharedPrefUtil.putBoolean(app, "invite_friends", true);
        start();
        assertEquals(VISIBLE, shown(R.id.rl_invite_friends));
        click(R.id.rl_invite_friends);
        assertEquals(LoginActivity.LOGIN_FROM_INVITE, next(LoginActivity.class).getIntExtra("from", 0));
        logIn();
        click(R.id.rl_invite_friends);
        next(InviteFriendActivity.class);
    }

    /** Signs in through LoginActivity as the device's QQ account "小东"; without one it stays open. */
    public static void signIn(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The QQ button is found by position, as the content's second child.
        View qqButton = ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(1);
        qqButton.performClick();
        // No QQ account is on the device yet, so the stub Tencent cancels and the login screen
        // stays open.
        assertFalse(login.isFinishing());
        // The account name "1001" becomes the openid that the stub Tencent reports.
        android.accounts.Account qq = new android.accounts.Account("1001", com.tencent.tauth.Tencent.QQ_PACKAGE);
        shadowOf(android.accounts.AccountManager.get(login)).addAccount(qq);
        android.accounts.AccountManager.get(login).setUserData(qq, "nickname", "小东");
        qqButton.performClick();
        assertEquals(android.app.Activity.RESULT_OK + " true", shadowOf(login).getResultCode() + " " + login.isFinishing());
    }

    private void put(String key, String value) {
        SharedPrefUtil.putString(app, key, value);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Writes the account prefs directly, without the login screen. The page sees them on start()
     * or, as in the invite test, at the next click.
     */
    private void logIn() {
        put("accid", "1001");
        put("nickname", "小东");
        put("figureurl", "http://img.news.example/avatar/1001.png");
    }

    private void start() {
        stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks the setup posted to the main looper before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        page = (MainUserPage) ((ViewGroup) controller.get().findViewById(R.id.fl_main_content)).getChildAt(0);
    }

    private void stop() {
        if (controller != null) {
            // Nulls controller afterwards, so calling stop() again does nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private Intent next(Class<?> screen) {
        // Takes the intent off the shadow's queue. If nothing was started, the intent is null and
        // the test fails at getComponent().
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private View view(int id) {
        // Searches only the page, not the whole activity.
        return page.findViewById(id);
    }

    private int shown(int id) {
        return view(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int resOf(int id) {
        // The resource id that Robolectric recorded when the drawable was created.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 100 times with a 30 ms sleep and a main-looper drain between tries, about 3
        // s in all. The final check fails the test on timeout.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
