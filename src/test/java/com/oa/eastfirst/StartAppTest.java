/*
 * Launches an app screen under Robolectric against a local news server and saves a PNG of what it
 * draws. It starts NewsServer on port 0 with data from stubs/newsserver/data and stores its url in
 * the server_host pref, so HttpHelper sends every request there. It then builds the activity named
 * by the activity system property up to resumed, idles the main looper, draws the decor view into
 * a bitmap and writes target/start.png.
 */
package com.oa.eastfirst;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oa.eastfirst.activity.LucklyBagDetailActivity;
import com.oa.eastfirst.activity.LucklyBagDetailActivityTest;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import newsserver.NewsServer;

/**
 * The start: does the host's part. Starts the news-server stand-in, points the app at it, starts
 * the activity named by -Dactivity (the app's launcher by default), runs it to resumed and writes
 * a PNG of its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void start() throws Exception {
        NewsServer server = NewsServer.start(0, new File("stubs/newsserver/data"));
        // Must be stored before the activity starts so its first requests already go to this
        // server.
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, server.url());
        Class<? extends Activity> cls = Class.forName(System.getProperty("activity",
                "com.oa.eastfirst.activity.MainActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(AppContextHolder.getContext(), cls);
        // This activity needs stored sign data and a task map extra: 5 of 5 reads and 1 of 2
        // shares.
        if (cls == LucklyBagDetailActivity.class) {
            LucklyBagDetailActivityTest.keepSampleSign();
            intent.putExtra("task", LucklyBagDetailActivityTest.tasks(5, 5, 1, 2));
        }
        // setup takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs posted work, such as server answers delivered on the main thread, before the screen
        // is drawn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; NATIVE graphics mode makes the draw produce real
        // pixels.
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
