/*
 * Drives `BindingApkDownloadActivity` against a local `NewsServer` that serves
 * `stubs/newsserver/data`. The server host is written into shared preferences so the activity's
 * requests reach it. Each test clicks the download frame and reads the state label, which moves
 * between "下载" and percentages. Tests poll with `waitFor` because the download completes off the
 * main thread and reports through the main looper. Outcomes are checked through the activity's
 * `apkFile` field, which is set after a completed download and null in the cancel, failure and
 * destroy cases shown.
 */
package com.oa.eastfirst.module.bindingapk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class BindingApkDownloadActivityTest {

    /**
     * Served by the stub server. The downloaded file must match it byte for byte, and its length
     * marks a finished write in the last test.
     */
    private static final File APK = new File("stubs/newsserver/data/bindingapk/weather_helper.apk");
    private NewsServer server;
    private ActivityController<BindingApkDownloadActivity> controller;
    private BindingApkDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the `ApkDownloader` singleton so that a download, or a listener, from an earlier
        // test cannot carry into this one.
        ReflectionHelpers.setStaticField(ApkDownloader.class, "sInstance", null);
        // Port 0 lets the server pick a free port, which is read back through `server.url()`.
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        // Must run before the activity is built, since `showsTheOfferedApp` expects the offer text
        // straight after setup.
        hostAt("");
        controller = Robolectric.buildActivity(BindingApkDownloadActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Appends `path` to the server URL so a test can repoint later requests, for example to a path
     * the server lacks.
     */
    private void hostAt(String path) {
        SharedPrefUtil.putString(RuntimeEnvironment.getApplication(), HttpHelper.KEY_SERVER_HOST, server.url() + path);
    }

    private String text(int id) {
        return "" + activity.<TextView>findViewById(id).getText();
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        return state();
    }

    private String state() {
        return text(R.id.tv_activityBindingApkDownload_download);
    }

    /**
     * Each round sleeps 20 ms and idles the main looper so that callbacks posted by the download
     * thread run. It stops early once `done` holds and never fails by itself, so callers assert
     * afterwards; 250 rounds is roughly 5 seconds.
     */
    private void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheOfferedApp() {
        assertEquals("天气助手", text(R.id.tv_activityBindingApkDownload_name));
        assertEquals("12万次下载 | 24KB", text(R.id.tv_activityBindingApkDownload_downloadCount));
    }

    @Test
    public void downloadsThenInstalls() throws Exception {
        // The label reads 0% right after the click, before any bytes arrive.
        assertEquals("0%", click(R.id.fl_activityBindingApkDownload_download));
        waitFor(250, () -> activity.apkFile != null);
        assertEquals("100%", state());
        assertEquals(100, activity.<ProgressBar>findViewById(R.id.progressBar).getProgress());
        assertArrayEquals(Files.readAllBytes(APK.toPath()), Files.readAllBytes(activity.apkFile.toPath()));
        // The finished download starts an install screen for a result with request code 1001.
        // Answering `RESULT_OK` makes the activity finish.
        IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, install.requestCode);
        shadowOf(activity).receiveResult(install.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndFailureShowDownload() throws Exception {
        click(R.id.fl_activityBindingApkDownload_download);
        // Cancel resets the label at once. The 15 idle rounds then let any late progress callbacks
        // run before the next download starts.
        assertEquals("下载", click(R.id.btn_activityBindingApkDownload_cancel));
        waitFor(15, () -> false);
        // Pointing at a missing path makes the second download fail, which should put the label
        // back to "下载" with no `apkFile`.
        hostAt("/missing");
        assertEquals("0%", click(R.id.fl_activityBindingApkDownload_download));
        // Waits until the label leaves 0%, whichever way it leaves.
        waitFor(250, () -> !"0%".equals(state()));
        assertEquals("下载", state());
        assertNull(activity.apkFile);
    }

    @Test
    public void leavingUnhooksListener() throws Exception {
        click(R.id.fl_activityBindingApkDownload_download);
        // Destroying the activity mid-download still lets the file be written in full. `apkFile`
        // staying null shows the activity was no longer told about completion.
        controller.destroy();
        File file = new File(activity.getFilesDir(), APK.getName());
        waitFor(250, () -> file.length() == APK.length());
        waitFor(5, () -> false);
        assertNull(activity.apkFile);
    }
}
