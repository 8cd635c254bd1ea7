/*
 * Runs `MainActivity` against a local `NewsServer` and inspects its pages through the view tree:
 * the discovery tabs and their colours, the video channels and their loading view, and the
 * news-breakfast audio bar. `findAll` searches depth-first for views of a type, so tests reach
 * inner views without ids. `codes` records every `ActionLogger` code the app posts. Background
 * loads are awaited with `waitFor`, which idles the main looper between polls. `tearDown` destroys
 * the activity that `start()` built and resets night mode and the observer, so every test must
 * call `start()`.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.adapter.TabFragmentAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.fragemnt.NewsRankFragment;
import com.oa.eastfirst.fragemnt.SubscribtFragment;
import com.oa.eastfirst.fragemnt.UserRankFragment;
import com.oa.eastfirst.fragemnt.WebMallFragment;
import com.oa.eastfirst.fragemnt.ZhiBoFragment;
import com.oa.eastfirst.media.AudioPlayerManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.magicindicator.ext.titles.ColorFlipPagerTitleView;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    private NewsServer server;
    private ActivityController<MainActivity> controller;
    private final List<Integer> codes = new ArrayList<Integer>();
    /**
     * Keeps every code the app posts during a test, so tests can check both that a code appeared
     * and when it appeared.
     */
    private final Observer recorder = (o, data) -> codes.add(((NotifyMsgEntity) data).getCode());

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(0, new File("stubs/newsserver/data"));
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, server.url());
        ActionLogger.getInstance().addObserver(recorder);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ActionLogger.getInstance().deleteObserver(recorder);
        BaseApplication.isNightMode = false;
        server.stop();
    }

    @Test
    public void discoveryShowsFourTitlesSelectsOnTapAndRecoloursOn17() {
        FoundView found = find(start(), FoundView.class);
        List<ColorFlipPagerTitleView> titles = findAll(found, ColorFlipPagerTitleView.class);
        // Titles come back in depth-first view order, which matches tab order here.
        assertEquals("[活动, 精选, 热文, 红人]", texts(titles));
        TabFragmentAdapter adapter = (TabFragmentAdapter) found.mViewPager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof WebMallFragment && adapter.getItem(1) instanceof SubscribtFragment
                && adapter.getItem(2) instanceof NewsRankFragment && adapter.getItem(3) instanceof UserRankFragment);
        assertEquals(1, findAll(found, LinePagerIndicator.class).size());
        // The selected title takes `found_radio_text_day` by day and the others `color_1`, as the
        // checks after the tap show.
        assertEquals(color(R.color.found_radio_text_day), titles.get(0).getCurrentTextColor());

        // Tapping the third title moves the pager to page 2, swaps the colours and posts code 49.
        titles.get(2).performClick();
        assertEquals(2, found.mViewPager.getCurrentItem());
        assertEquals(color(R.color.found_radio_text_day), titles.get(2).getCurrentTextColor());
        assertEquals(color(R.color.color_1), titles.get(0).getCurrentTextColor());
        assertTrue(codes.contains(49));

        // Night mode plus code 17 recolours the tabs: the selected title turns
        // `common_text_red_night` and the others `found_radio_text_night`.
        BaseApplication.isNightMode = true;
        ActionLogger.getInstance().notifyChange(17);
        // Titles are looked up again so the checks read whatever views are current after
        // recolouring.
        titles = findAll(found, ColorFlipPagerTitleView.class);
        assertEquals(color(R.color.common_text_red_night), titles.get(2).getCurrentTextColor());
        assertEquals(color(R.color.found_radio_text_night), titles.get(0).getCurrentTextColor());
    }

    @Test
    public void titleColourFlipsHalfwayThroughAScroll() {
        FoundView found = find(start(), FoundView.class);
        List<ColorFlipPagerTitleView> titles = findAll(found, ColorFlipPagerTitleView.class);
        MagicIndicator indicator = find(found, MagicIndicator.class);
        // At 0.4 of the way from page 0 to page 1 the colours stay put; at 0.6 they have swapped,
        // so the flip falls between the two offsets.
        indicator.onPageScrolled(0, 0.4f, 100);
        assertEquals(color(R.color.found_radio_text_day), titles.get(0).getCurrentTextColor());
        assertEquals(color(R.color.color_1), titles.get(1).getCurrentTextColor());
        indicator.onPageScrolled(0, 0.6f, 150);
        assertEquals(color(R.color.color_1), titles.get(0).getCurrentTextColor());
        assertEquals(color(R.color.found_radio_text_day), titles.get(1).getCurrentTextColor());
    }

    @Test
    public void videoPageHasATabAndPagePerChannelAndRefreshesTheShownPage() throws Exception {
        View root = start();
        final VideoView video = find(root, VideoView.class);
        // Channels load from the stub server, so the four video fragments appear only after the
        // request returns.
        waitFor(() -> video.mFragmentList.size() == 4);
        ((ViewGroup) root.findViewById(R.id.ll_main_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[推荐, 直播, 搞笑, 娱乐]", texts(findAll(video, ColorFlipPagerTitleView.class)));
        assertTrue(video.mFragmentList.get(1) instanceof ZhiBoFragment);
        assertFalse(video.mFragmentList.get(0) instanceof ZhiBoFragment);
        assertEquals(4, video.mViewpager.getAdapter().getCount());
        assertEquals(View.GONE, video.mLoadingView.getVisibility());

        final TextView page = find(video.mFragmentList.get(1).getView(), TextView.class);
        waitFor(() -> page.getText().toString().contains("直播：海边日出"));
        // Clearing the text lets the final wait prove the page loaded its content again after
        // being shown.
        page.setText("");
        video.mViewpager.setCurrentItem(1);
        // The page-changed code is posted after a delay: not yet at 150 ms after switching, but
        // present by 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(codes.contains(Constants.CODE_TAB_PAGE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(codes.contains(Constants.CODE_TAB_PAGE_CHANGED));
        waitFor(() -> page.getText().toString().contains("直播：海边日出"));
    }

    @Test
    public void aShownPageChangeReachesASecondMainActivityWhosePagerHasNoViews() throws Exception {
        start();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        VideoView video = find(second.get().getWindow().getDecorView(), VideoView.class);
        waitFor(() -> video.mFragmentList.size() == 4);
        ActionLogger.getInstance().notifyChange(Constants.CODE_TAB_PAGE_CHANGED);
        // The sleep gives background work time to finish before the looper runs the posted
        // results.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        second.pause().stop().destroy();
    }

    @Test
    public void withoutChannelsTheLoadingViewShowsNoNetworkAndATapReloads() throws Exception {
        // A started and stopped server leaves a URL with nothing listening, so every channel
        // request fails.
        NewsServer dead = NewsServer.start(0, new File("stubs/newsserver/data"));
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, dead.url());
        dead.stop();
        final VideoView video = find(start(), VideoView.class);
        waitFor(() -> codes.contains(Constants.CODE_VIDEO_CHANNEL_FAILED));
        LoadingView loading = video.mLoadingView;
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.mLayoutNonetwork.getVisibility());
        // The no-network layout holds exactly two children, with the no-network image first.
        assertSame(loading.mIvNoNetwork, loading.mLayoutNonetwork.getChildAt(0));
        assertEquals(2, loading.mLayoutNonetwork.getChildCount());

        // The live server is restored before the tap so the reload can succeed and the loading
        // view can hide.
        SharedPrefUtil.putString(AppContextHolder.getContext(), HttpHelper.KEY_SERVER_HOST, server.url());
        loading.performClick();
        waitFor(() -> video.mFragmentList.size() == 4);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void audioBarPlaysTheServersTrackPausesSeeksAndCloses() throws Exception {
        NewsBreakfastView bar = startBar();
        // Visibility and track name are joined into one string so that both are checked in one
        // assertion.
        assertEquals(View.VISIBLE + "新闻早餐：今日要闻", bar.getVisibility() + text(bar, R.id.tv_name));
        bar.mIvStart.performClick();
        // 30.5 seconds into a 60-second track the times read 00:30 and 01:00. The current-time
        // text carries the slash, as "00:45/" shows later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("新闻早餐：今日要闻", text(bar, R.id.tv_name));
        assertEquals("00:30/01:00", text(bar, R.id.tv_time_current) + text(bar, R.id.tv_time_total));
        assertEquals(R.drawable.bottom_news_breakfast_stop, shadowOf(bar.mIvStart.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.seekbar);
        // Progress 75 seeks to 75% of 60000 ms, which is 45000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 75, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45000, AudioPlayerManager.getInstance(bar.getContext()).getProgress());

        // This click pauses playback, so 5 seconds later the time still reads 00:45 and the start
        // icon returns; the next click resumes.
        bar.mIvStart.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:45/", text(bar, R.id.tv_time_current));
        assertEquals(R.drawable.bottom_news_breakfast_start, shadowOf(bar.mIvStart.getDrawable()).getCreatedFromResId());
        bar.mIvStart.performClick();
        assertTrue(AudioPlayerManager.getInstance(bar.getContext()).isPlaying());

        // Closing hides the bar and clears the player's current track.
        bar.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(AudioPlayerManager.getInstance(bar.getContext()).getCurrentTrack());
    }

    @Test
    public void audioBarHidesWhenTheTrackEnds() throws Exception {
        NewsBreakfastView bar = startBar();
        bar.mIvStart.performClick();
        // The 60-second track has not ended at 59 seconds, so the bar is still shown; two seconds
        // later it has ended and the bar is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());
        // Stops the shared player so playback does not carry into later tests.
        AudioPlayerManager.getInstance(bar.getContext()).stop();
    }

    private NewsBreakfastView startBar() throws Exception {
        // Gives the shadow player a 60000 ms track at the server's URL, so playback timing follows
        // the paused looper clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/newsbreakfast/today.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Clears the `AudioPlayerManager` singleton so each bar test starts with no track or
        // position from an earlier test.
        ReflectionHelpers.setStaticField(AudioPlayerManager.class, "sInstance", null);
        final NewsBreakfastView bar = find(start(), NewsBreakfastView.class);
        // The track name is set once the bar's request to the server returns.
        waitFor(() -> AudioPlayerManager.getInstance(bar.getContext()).getTrackName() != null);
        return bar;
    }

    private View start() {
        // Stores the controller for `tearDown`; the idle runs anything the setup posted before
        // views are searched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getWindow().getDecorView();
    }

    /**
     * Up to 100 rounds, each sleeping 30 ms in real time and advancing the looper clock 10 ms,
     * then asserts. A condition that never holds fails after roughly 3 seconds of real time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.call());
    }

    private static int color(int res) {
        return AppContextHolder.getColor(res);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(List<? extends TextView> views) {
        List<String> texts = new ArrayList<String>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts.toString();
    }

    /**
     * Returns the first match in depth-first order; with no match, `get(0)` throws and the test
     * fails.
     */
    private static <T> T find(View root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    /**
     * Preorder walk: the view itself is checked before its children, and children are visited in
     * index order, so results follow layout order.
     */
    private static <T> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
