/*
 * Robolectric tests exercise OfflineFeedbackActivity against a local NewsServer started from stub
 * data. setUp points HttpHelper at that server and stores account a1, and call and held use the
 * feedback API directly to seed messages or read what the server holds. The activity loads and
 * sends in the background, so waitFor repeatedly sleeps and drains the main looper until a
 * condition holds. Native graphics mode gives bitmaps real pixels, so sizes survive encoding,
 * decoding and scaling. Test instances share the static preferences, so each test sets the host
 * and account again.
 */
package com.oa.eastfirst.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.cyralin.framework.image.BitmapEncoder;
import com.oa.eastfirst.activity.presenter.FeedbackPresenter;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.domain.bean.ChatMessage;
import com.oa.eastfirst.ui.widget.WProgressDialog;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineFeedbackActivityTest {

    private NewsServer server;
    private ActivityController<OfflineFeedbackActivity> controller;
    private OfflineFeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; url() reports the address actually bound.
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, server.url());
        SharedPrefUtil.putString(AppContextHolder.getContext(), "accid", "a1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String call(String action, String body) throws Exception {
        // The uid=a1 prefix files every seeded message under the signed-in account. "send" creates
        // the user's own message and "reply" an answer, as the alignment checks below show.
        return HttpHelper.post(server.url() + "/api/feedback/" + action, "uid=a1&" + body);
    }

    private String held() throws Exception {
        return HttpHelper.get(server.url() + "/api/feedback/list?uid=a1");
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(OfflineFeedbackActivity.class).setup();
        activity = controller.get();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // This allows at most 250 rounds of 20 ms, about 5 seconds plus idle time. The final
        // assertion reports a condition that never held.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private void waitLoaded() throws Exception {
        // Loading counts as finished once the latest dialog, which is the progress dialog, is no
        // longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private View row(int i) {
        // A null convertView makes the adapter build a fresh row each call, independent of what
        // the ListView has laid out.
        return activity.mAdapter.getView(i, null, activity.mListView);
    }

    @Test
    public void opensConversationShowingOwnRowsRepliesAndPictures() throws Exception {
        call("send", "text=question");
        call("reply", "text=answer");
        String png = BitmapEncoder.encode(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // The encoded picture is URL-encoded so the form body carries it intact.
        call("reply", "image=" + URLEncoder.encode(png, "UTF-8"));
        open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WProgressDialog);
        waitLoaded();
        assertEquals(3, activity.mAdapter.getCount());
        // Own rows align right and replies align left; the mask keeps only the horizontal gravity
        // bits.
        assertEquals(Gravity.RIGHT, ((LinearLayout) row(0)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("question", ((TextView) row(0).findViewById(R.id.tv_chat_text)).getText().toString());
        assertEquals(Gravity.LEFT, ((LinearLayout) row(1)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("answer", ((TextView) row(1).findViewById(R.id.tv_chat_text)).getText().toString());
        ImageView picture = (ImageView) row(2).findViewById(R.id.iv_chat_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The intrinsic width of 30 matches the bitmap encoded above, and the text view is hidden
        // for a picture row.
        assertEquals(30, picture.getDrawable().getIntrinsicWidth());
        assertEquals(View.GONE, row(2).findViewById(R.id.tv_chat_text).getVisibility());
    }

    @Test
    public void failedLoadShowsFailLayoutAndATapLoadsAgain() throws Exception {
        // The dead host makes the first load fail and show the fail layout.
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, "http://127.0.0.1:1");
        open();
        View fail = activity.findViewById(R.id.ll_fail_laoding);
        waitFor(() -> fail.getVisibility() == View.VISIBLE);
        // The host is restored and one reply is seeded before the tap, so the reload yields
        // exactly one row.
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, server.url());
        call("reply", "text=hi");
        fail.performClick();
        waitFor(() -> fail.getVisibility() == View.GONE && activity.mAdapter.getCount() == 1);
    }

    @Test
    public void pullDownLoadsTheOlderPageAndKeepsTheReadingPosition() throws Exception {
        // With 25 replies, the first page holds the 10 newest, m16 to m25.
        for (int i = 1; i <= 25; i++) {
            call("reply", "text=m" + i);
        }
        open();
        waitLoaded();
        assertEquals(10, activity.mAdapter.getCount());
        activity.mListView.setSelection(0);
        shadowOf(getMainLooper()).idle();
        // Finger events at x 50 go down at y 100, move to 250 and then 400, and lift there, a 300
        // px pull with the list at its top.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            activity.mListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        assertTrue(activity.mLoading);
        // The offset of 10 equals the rows already loaded, so the request asks for the next older
        // page.
        assertEquals(10, activity.mLoadOffset);
        waitFor(() -> activity.mAdapter.getCount() == 20);
        // Prepending m6 to m15 gives 20 rows that start at m6.
        assertEquals("m6", ((ChatMessage) activity.mAdapter.getItem(0)).text);
        assertFalse(activity.mLoading);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 10 rows are prepended, the list settles with position 8 first visible rather than
        // jumping to the top.
        assertEquals(8, activity.mListView.getFirstVisiblePosition());
    }

    @Test
    public void sendsTextAndRecordsTheFirstFeedbackOfTheAccount() throws Exception {
        for (int i = 0; i < 5; i++) {
            call("reply", "text=r" + i);
        }
        open();
        waitLoaded();
        View send = activity.findViewById(R.id.send_button);
        send.performClick();
        // Sending with an empty input adds no row.
        assertEquals(5, activity.mAdapter.getCount());
        activity.mInputEdit.setText("hello");
        send.performClick();
        assertEquals(6, activity.mAdapter.getCount());
        assertEquals("hello", ((ChatMessage) activity.mAdapter.getItem(5)).text);
        assertEquals("", activity.mInputEdit.getText().toString());
        // The log endpoint returns the last action body logged, here the one from the first send
        // by a1.
        waitFor(() -> HttpHelper.get(Constants.LOG_URL + "action").equals("action=36&accid=a1"));
        // The flag key is "is_first_feedback" followed by the account id.
        assertEquals(1, SharedPrefUtil.getInt(AppContextHolder.getContext(), "is_first_feedbacka1", 0));
        activity.mInputEdit.setText("again");
        send.performClick();
        // The second send is waited for on the server. Afterwards the last logged action body is
        // still the one from the first send.
        waitFor(() -> held().contains("\"again\""));
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals("action=36&accid=a1", HttpHelper.get(Constants.LOG_URL + "action"));
        assertTrue(held().contains("\"hello\""));
    }

    @Test
    public void sendsAPickedPictureScaledDown() throws Exception {
        open();
        waitLoaded();
        activity.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 1000x800 PNG is written to a temp file, and its file Uri comes back as the pick
            // result.
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((ChatMessage) activity.mAdapter.getItem(0)).bitmap;
        // The row shows the picture scaled to 250 px wide, a quarter of 1000.
        assertEquals(250, shown.getWidth());
        waitFor(() -> held().contains("\"image\""));
        assertTrue(held().contains("\"mine\":true"));
    }

    @Test
    public void newRepliesArriveUntilTheScreenCloses() throws Exception {
        open();
        waitLoaded();
        call("reply", "text=anyone");
        // Advancing the main looper clock by one poll interval lets the activity fetch new
        // replies.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FeedbackPresenter.POLL_INTERVAL));
        waitFor(() -> activity.mAdapter.getCount() == 1);
        assertEquals("anyone", ((ChatMessage) activity.mAdapter.getItem(0)).text);
        // After destroy, a new reply and another full interval leave the count at 1, so polling
        // has stopped.
        controller.pause().stop().destroy();
        call("reply", "text=late");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FeedbackPresenter.POLL_INTERVAL));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.mAdapter.getCount());
    }

    @Test
    public void commonProblemsPageShowsItsUrlAndItsCloseClosesFeedback() throws Exception {
        open();
        // The right title bar area opens the common problems page for request code 2.
        activity.findViewById(R.id.ll_widgetTitleBar_right).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        assertEquals(FeedbackCommonProblemActivity.class.getName(), opened.intent.getComponent().getClassName());
        FeedbackCommonProblemActivity page = Robolectric.buildActivity(FeedbackCommonProblemActivity.class, opened.intent).setup().get();
        // The WebView is the second child of the first view inside the content frame.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(server.url() + "/feedback/faq.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.tv_titleBarWidget_leftSecondBtn).performClick();
        // The close button finishes the page with result code 3, and feeding that code back
        // finishes the feedback screen too.
        assertEquals(3, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        shadowOf(activity).receiveResult(opened.intent, 3, null);
        assertTrue(activity.isFinishing());
    }
}
