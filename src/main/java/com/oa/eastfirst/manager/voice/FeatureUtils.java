package com.oa.eastfirst.manager.voice;

import android.speech.SpeechRecognizer;

import com.oa.eastfirst.util.AppContextHolder;

/**
 * Which optional features the device offers.
 */
public class FeatureUtils {

    /** True when the device has no speech recognition, so voice input is not offered. */
    public static boolean shouldHideMic() {
        return !SpeechRecognizer.isRecognitionAvailable(AppContextHolder.getContext());
    }
}
