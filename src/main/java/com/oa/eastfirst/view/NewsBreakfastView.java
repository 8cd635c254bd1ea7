/*
 * A bottom player bar that mirrors the shared AudioPlayerManager singleton. It shows the track
 * name, elapsed and total time, a seek bar, and play/pause and close buttons. It registers as the
 * manager's progress listener, so each progress callback refreshes the texts, sets the seek bar to
 * a 0 to 100 percentage and shows or hides the bar. Button taps start, pause, resume or stop
 * playback, and user drags on the seek bar seek within the track. Each theme-dependent image and
 * color follows BaseApplication.isNightMode at the time it is refreshed.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.media.AudioPlayerManager;
import com.oa.eastfirst.util.helper.EventReporter;
import com.cyralin.eastnews.R;
import com.cyralin.framework.util.TimeUtil;

public class NewsBreakfastView extends RelativeLayout {
    Context mContext;
    ImageView mIvStart;
    private SeekBar mSeekBar;
    private TextView mTvName;
    private TextView mTvTimeCurrent;
    private TextView mTvTimeTotal;
    private ImageView mIvClose;

    public NewsBreakfastView(Context context) {
        super(context);
        initView(context);
    }

    public NewsBreakfastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated before the lookups, and every view must be found before
     * updateProgressInfo and updateNightView use them.
     */
    private void initView(Context context) {
        inflate(context, R.layout.bottom_news_breakfast, this);
        mContext = context;
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTimeCurrent = (TextView) findViewById(R.id.tv_time_current);
        mTvTimeTotal = (TextView) findViewById(R.id.tv_time_total);
        mIvStart = (ImageView) findViewById(R.id.iv_start);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        // Syncs with the player's current state at once; a position of 0 percent hides the bar
        // right away.
        updateProgressInfo(AudioPlayerManager.getInstance(mContext).getProgress(), AudioPlayerManager.getInstance(mContext).getDuration());
        updateNightView();
        initListener();
    }

    public void updateNightView() {
        if (BaseApplication.isNightMode) {
            setBackgroundResource(R.drawable.night_listview_item_backgroud);
            mTvName.setTextColor(getResources().getColor(R.color.color_6));
            mTvTimeCurrent.setTextColor(getResources().getColor(R.color.main_blue_night));
            mTvTimeTotal.setTextColor(getResources().getColor(R.color.color_3));
            mIvClose.setImageResource(R.drawable.bottom_news_breakfast_close_night);

            mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.news_breakfast_seek_progress_night));
            mSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb_night));
        } else {
            setBackgroundResource(R.drawable.listview_item_backgroud_day);
            mTvName.setTextColor(getResources().getColor(R.color.color_1));
            mTvTimeCurrent.setTextColor(getResources().getColor(R.color.main_red_day));
            mTvTimeTotal.setTextColor(getResources().getColor(R.color.color_5));
            mIvClose.setImageResource(R.drawable.bottom_news_breakfast_close);

            mSeekBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.news_breakfast_seek_progress));
            mSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb));
        }
        // The play button image depends on both the theme and the playing state, so it is set by
        // the shared helper.
        updateNightPlayBtn(mIvStart);
    }

    /**
     * Picks one of four images: stop while playing or start otherwise, each in a night or day
     * version.
     */
    final void updateNightPlayBtn(ImageView ivStart) {
        if (BaseApplication.isNightMode) {
            if (AudioPlayerManager.getInstance(mContext).isPlaying()) {
                ivStart.setImageResource(R.drawable.bottom_news_breakfast_stop_night);
            } else {
                ivStart.setImageResource(R.drawable.bottom_news_breakfast_start_night);
            }
        } else {
            if (AudioPlayerManager.getInstance(mContext).isPlaying()) {
                ivStart.setImageResource(R.drawable.bottom_news_breakfast_stop);
            } else {
                ivStart.setImageResource(R.drawable.bottom_news_breakfast_start);
            }
        }

    }

    private void initListener() {
        // Consumes clicks on the bar itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current track, it prepares first and plays only if prepare returns true
                // with an Activity context; otherwise it toggles between pause and resume.
                if (AudioPlayerManager.getInstance(mContext).getCurrentTrack() == null) {
                    if (getContext() instanceof Activity && AudioPlayerManager.getInstance(mContext).prepare((Activity) getContext())) {
                        AudioPlayerManager.getInstance(mContext).play();
                    }
                } else {
                    if (AudioPlayerManager.getInstance(mContext).isPlaying()) {
                        AudioPlayerManager.getInstance(mContext).pause();
                    } else {
                        AudioPlayerManager.getInstance(mContext).resume();
                    }
                }
                EventReporter.report("166", "");
                // Refreshes the icon right away so it matches the new playing state.
                updateNightPlayBtn(mIvStart);
            }
        });
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("167", "");
                setVisibility(GONE);
                AudioPlayerManager.getInstance(mContext).stop();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seeks only for user drags while playing; setProgress in updateProgressInfo
                // passes fromUser false, so it does not seek again. For example, duration 200000
                // and progress 25 give 200000 * 25 / 100 = 50000.
                if (AudioPlayerManager.getInstance(mContext).isPlaying() && fromUser) {
                    AudioPlayerManager.getInstance(mContext).seekTo(AudioPlayerManager.getInstance(mContext).getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Ties the player's progress callbacks to this bar's display.
        AudioPlayerManager.getInstance(mContext).setProgressListener(new AudioPlayerManager.ProgressListener() {
            @Override
            public void updateProgress(int progress, int duration) {
                updateProgressInfo(progress, duration);
            }
        });
    }

    /** Shows the bar with the loaded track's name, so that its start button can be tapped. */
    public void offerTrack() {
        // A later progress callback at 0 or 100 percent hides the bar again.
        mTvName.setText(AudioPlayerManager.getInstance(mContext).getTrackName());
        setVisibility(VISIBLE);
    }

    final void updateProgressInfo(int progress, int duration) {
        mTvName.setText(AudioPlayerManager.getInstance(mContext).getTrackName());
        mTvTimeCurrent.setText(TimeUtil.formatTime(progress) + "/");
        mTvTimeTotal.setText(TimeUtil.formatTime(duration));
        // Integer percentage, guarded against a zero duration: progress 30 with duration 120 gives
        // 25, and duration 0 divides by 1.
        int p = progress * 100 / (duration == 0 ? 1 : duration);
        mSeekBar.setProgress(p);
        // Hidden at the very start and end of a track, and visible in between.
        if (p == 0 || p == 100) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        updateNightPlayBtn(mIvStart);
    }
}
