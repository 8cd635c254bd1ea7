/*
 * Plays one audio track named by the server and reports its position to a single listener.
 * loadTrack must succeed before prepare can return true, and prepare must succeed before play,
 * pause or seekTo, which use the player without a null check. A main-thread Handler repeats
 * mProgressTask every second while playing. pause, stop, completion and seek cancel or add a
 * single report. setProgressListener must be called before any of these, because notifyProgress
 * calls the listener without a null check.
 */
package com.oa.eastfirst.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.util.HttpHelper;
import com.oa.eastfirst.util.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Plays the news-breakfast track, the one the server names (name and url). While it plays, the
 * listener gets the progress on the main thread every second, and once more on each change.
 */
public class AudioPlayerManager {

    static final String TRACK_URL = "http://mini.news.example/newsbreakfast/today.json";

    public interface ProgressListener {
        void updateProgress(int progress, int duration);
    }

    private static AudioPlayerManager sInstance;
    /**
     * Tied to the main looper, so progress reports reach the listener on the main thread whichever
     * thread starts playback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mTrackName;
    private String mTrackUrl;
    private MediaPlayer mPlayer;
    private ProgressListener mProgressListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            // Reschedules itself, so the loop runs until removeCallbacks cancels it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public static synchronized AudioPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayerManager();
        }
        return sInstance;
    }

    /** Asks the server which track is today's; once it is known, runs onLoaded on the main thread. */
    public void loadTrack(final Runnable onLoaded) {
        ServerRequest.send(TRACK_URL, null, String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                // On a failed request, or on JSON that will not parse, onLoaded is never run and
                // the earlier track stays.
                if (json == null) {
                    return;
                }
                try {
                    JSONObject track = new JSONObject(json);
                    mTrackName = track.optString("name");
                    mTrackUrl = track.optString("url");
                    onLoaded.run();
                } catch (JSONException e) {
                    LogUtil.log("AudioPlayerManager", e.toString());
                }
            }
        });
    }

    /** Makes the track ready to play; false when it is not known yet or can't be read. */
    public boolean prepare(Activity activity) {
        if (mTrackUrl == null) {
            return false;
        }
        // Hardware volume keys in this activity then change music volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        MediaPlayer player = new MediaPlayer();
        try {
            // prepare() is synchronous and blocks the calling thread until the source is ready or
            // fails.
            player.setDataSource(HttpHelper.resolve(mTrackUrl));
            player.prepare();
        } catch (IOException e) {
            LogUtil.log("AudioPlayerManager", e.toString());
            // The player that failed is released at once, and mPlayer is left as it was.
            player.release();
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the track the repeating loop stops, and the listener gets one
                // final position.
                mHandler.removeCallbacks(mProgressTask);
                notifyProgress();
            }
        });
        mPlayer = player;
        return true;
    }

    public void play() {
        mPlayer.start();
        // Removing first keeps a single loop running, even if play is called while already
        // playing.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    public void pause() {
        mPlayer.pause();
        mHandler.removeCallbacks(mProgressTask);
        // The report after pausing lets the listener show the paused state right away.
        notifyProgress();
    }

    public void resume() {
        play();
    }

    public void stop() {
        // Safe to call without a player. The listener is still told, and it gets 0 and 0 once the
        // player is gone.
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        notifyProgress();
    }

    public void seekTo(int ms) {
        mPlayer.seekTo(ms);
        // Reports right away, so the listener does not wait up to a second for the next tick.
        notifyProgress();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public int getProgress() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public String getCurrentTrack() {
        // Returns null once stopped, even though the url is still known for a later prepare.
        return mPlayer == null ? null : mTrackUrl;
    }

    public String getTrackName() {
        return mTrackName;
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    private void notifyProgress() {
        mProgressListener.updateProgress(getProgress(), getDuration());
    }
}
