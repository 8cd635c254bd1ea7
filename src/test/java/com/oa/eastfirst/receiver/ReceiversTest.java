/*
 * Sends push and system broadcasts to the app's receivers and checks what follows. The outcomes
 * checked are pages preloaded through the application's news preloader, `NotifyMsgEntity` codes
 * posted to the `ActionLogger` observable, screens started, MiPush topics and accounts, and
 * notifications shown or cancelled. A local `NewsServer` acts as the backend through the host key
 * in shared preferences. `setUp` also stores an account id and name that registration and task
 * URLs use. Background work is awaited with `await`, which idles the main looper between polls.
 * `tearDown` removes the recorder and resets the static `BaseApplication` flags tests change.
 */
package com.oa.eastfirst.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.*;
import com.oa.eastfirst.activity.topic.NewsTopicActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.core.CallbackDispatcher;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.*;
import com.oa.eastfirst.util.helper.ActionLogger;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;
import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * News page that type-0 and type-2 payloads point at. The stub server's copy contains "河北新闻",
     * which `preloaded` looks for.
     */
    static final String URL = "http://mini.news.example/news/hebei_20161017.html";
    static final String MI_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE", MI_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private final Application app = RuntimeEnvironment.getApplication();
    private NewsServer server;
    private final List<NotifyMsgEntity> posted = new ArrayList<>();
    /**
     * Collects every object the `ActionLogger` posts, cast to `NotifyMsgEntity`; `codes()` reads
     * their codes in posting order.
     */
    private final Observer recorder = (o, data) -> posted.add((NotifyMsgEntity) data);

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        SharedPrefUtil.putString(app, HttpHelper.KEY_SERVER_HOST, server.url());
        // Account id "42" reappears as the MiPush user account and in the server's push list. The
        // name "reader" is appended to task URLs.
        SharedPrefUtil.putString(app, "accid", "42");
        SharedPrefUtil.putString(app, "account", "reader");
        ActionLogger.getInstance().addObserver(recorder);
    }

    @After
    public void tearDown() {
        ActionLogger.getInstance().deleteObserver(recorder);
        // Resets static flags the notification and home-key tests change, since static state
        // outlives a single test.
        BaseApplication.lastTaskNotificationId = -1;
        BaseApplication.isHomeKeyPressed = false;
        server.stop();
    }

    /**
     * Broadcast delivery is queued on the main looper. Idling runs it before returning, so
     * synchronous effects are visible right after `send`.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the JSON payload both push services carry. Type 1 points at a topic page and any
     * other type at `URL`; `push_type` decides which screen a click opens.
     */
    private static String push(int type) {
        return "{\"url\":\"" + (type == 1 ? "http://mini.news.example/zt/spring.html" : URL) + "\",\"push_type\":" + type + "}";
    }

    private static Intent mi(String action, int type) {
        return new Intent(action).putExtra("content", push(type));
    }

    /**
     * JPush carries the payload in `EXTRA_EXTRA` and the notification id beside it, which the
     * cancel check relies on.
     */
    private static Intent jpush(String action, int type, int id) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, push(type)).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), then asserts, so a condition that
     * never holds fails the test.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private List<Integer> codes() {
        return posted.stream().map(NotifyMsgEntity::getCode).collect(Collectors.toList());
    }

    /**
     * Asks the preloader for the cached page and looks for its headline. `String.valueOf` turns a
     * missing page into "null", which never matches.
     */
    private boolean preloaded() {
        return String.valueOf(((BaseApplication) app).getNewsPreloader().getPage(app, URL)).contains("河北新闻");
    }

    /**
     * Pops the next started activity and checks its class, so calls must follow the order in which
     * the receiver started screens.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void miPassThroughPreloadsThePage() throws Exception {
        send(mi(MI_RECEIVE, 0));
        // A pass-through message posts no code but still fetches the page. The detail screen then
        // shows that HTML through `loadDataWithBaseURL`.
        await(this::preloaded);
        assertTrue(posted.isEmpty());
        ActivityController<?> detail = Robolectric.buildActivity(NewsDetailNotHardwareActivity.class,
                new Intent().putExtra("url", URL)).setup();
        WebView page = (WebView) ((ViewGroup) detail.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("河北新闻"));
        detail.pause().stop().destroy();
    }

    @Test
    public void miArrivedPreloadsAndPosts20() throws Exception {
        // An arrival with `push_type` 2 posts nothing. With `push_type` 0 it posts one code 20
        // carrying a `NewsPushInfo` with the URL, and the page gets preloaded.
        send(mi(MI_ARRIVED, 2));
        assertTrue(posted.isEmpty());
        send(mi(MI_ARRIVED, 0));
        assertEquals(Arrays.asList(20), codes());
        assertEquals(URL, ((NewsPushInfo) posted.get(0).getData()).getUrl());
        await(this::preloaded);
    }

    @Test
    public void miClickedStartsMainThenTheScreenOfTheType() throws Exception {
        // With "notified" set, a click starts the screen for its push type and then
        // `MainActivity`. Type 0 opens the hardware news detail marked "MiPush", type 2 opens
        // `IntegralActivity`, and type 1 opens a topic page.
        send(mi(MI_RECEIVE, 0).putExtra("notified", true));
        assertEquals("MiPush", started(NewsDetailHardwareActivity.class).getStringExtra("from"));
        started(MainActivity.class);
        send(mi(MI_RECEIVE, 2).putExtra("notified", true));
        Intent task = started(IntegralActivity.class);
        started(MainActivity.class);
        // For type 2 the stored account name is appended to the pushed URL as `accountname`, and
        // the source is marked as carrying an account.
        assertEquals(URL + "?accountname=reader", task.getStringExtra("url"));
        assertEquals(IntegralActivity.SOURCE_WITH_ACCOUNT, task.getIntExtra("source", 0));
        send(mi(MI_RECEIVE, 1).putExtra("notified", true));
        // The topic screen is built from the started intent itself; its title arrives later from
        // the stub server.
        ActivityController<?> topic = Robolectric.buildActivity(NewsTopicActivity.class, started(NewsTopicActivity.class)).setup();
        started(MainActivity.class);
        await(() -> "春运回家路".equals(((TextView) topic.get().findViewById(R.id.tv_title)).getText().toString()));
        topic.pause().stop().destroy();
    }

    @Test
    public void miRegisteredSendsIdAndSubscribes() throws Exception {
        // The register command carries the registration id as its first argument.
        Intent registered = new Intent(MI_RECEIVE).putExtra("command", "register")
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList("reg1")));
        send(registered);
        // Registration subscribes to "all" plus one more topic and sets the stored account id as
        // the user account.
        assertEquals(new HashSet<>(Arrays.asList("all", "topic_robolectric__1.0.")), new HashSet<>(MiPushClient.getAllTopic(app)));
        assertEquals(Arrays.asList("42"), MiPushClient.getAllUserAccount(app));
        // The registration id and account id reach the server, whose push list then holds them as
        // one JSON pair.
        await(() -> HttpHelper.get("http://mini.news.example/api/push/list").equals("{\"reg1\":\"42\"}"));
        // With `notify_toggle` off, the same registration leaves no topics subscribed.
        SharedPrefUtil.putBoolean(app, "notify_toggle", false);
        send(registered);
        assertEquals(0, MiPushClient.getAllTopic(app).size());
    }

    @Test
    public void jpushReceivedPostsAndNotifiesOpenedStartsScreen() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A received notification with type 0 posts code 20, shows an app notification under
        // `NotifyUtils.NOTIFICATION_ID` and preloads the page.
        send(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 0, 3));
        assertEquals(Arrays.asList(20), codes());
        assertNotNull(shadowOf(manager).getNotification(NotifyUtils.NOTIFICATION_ID));
        await(this::preloaded);
        // Advancing the clock 20 seconds lets delayed work run, after which the channel list fills
        // from the stub server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> !ChannelManager.getInstance().getMyChannels().isEmpty());
        // A type-2 push cancels the notification whose id is in `lastTaskNotificationId` and
        // stores its own id instead: 5 is cancelled and replaced by 6.
        manager.notify(5, new Notification());
        BaseApplication.lastTaskNotificationId = 5;
        send(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2, 6));
        assertNull(shadowOf(manager).getNotification(5));
        assertEquals(6, BaseApplication.lastTaskNotificationId);
        // Opening a notification saves its URL as the last push URL and starts the detail screen
        // marked "JPush".
        send(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, 0, 3));
        assertEquals(URL, SharedPrefUtil.getString(app, Constants.KEY_LAST_PUSH_URL, null));
        assertEquals("JPush", started(NewsDetailHardwareActivity.class).getStringExtra("from"));
    }

    @Test
    public void homeKeyLockAndConnectivityChange() throws Exception {
        List<Object> callbacks = new ArrayList<>();
        CallbackDispatcher.getInstance().register(callbacks::add);
        BaseApplication.isAppInForeground = true;
        // Reason "lock" clears both the foreground and home-key flags; "homekey" sets the home-key
        // flag.
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
        assertFalse(BaseApplication.isAppInForeground || BaseApplication.isHomeKeyPressed);
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(BaseApplication.isHomeKeyPressed);
        // With `image_mode` on, a connectivity change first posts -7 then -3, and later 18. It
        // also reloads the channel list in the order shown and dispatches three callbacks, the
        // third a `NetworkChangeCallback`.
        SharedPrefUtil.putBoolean(app, "image_mode", true);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList(-7, -3), codes().subList(0, 2));
        await(() -> codes().contains(18));
        assertEquals("[河北, 要闻, 观点, 本地, 娱乐, 体育]", ChannelManager.getInstance().getMyChannels().stream()
                .map(TitleInfo::getName).collect(Collectors.toList()).toString());
        assertEquals(3, callbacks.size());
        assertTrue(callbacks.get(2) instanceof NetworkChangeCallback);
    }
}
