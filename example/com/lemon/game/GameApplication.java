/*
 * Runs once for each process start: it loads the lemonnative library, then starts the ad layer
 * with LemonApi.init, in that order.
 */
package com.lemon.game;

import android.app.Application;

import com.lemon.api.LemonApi;

/**
 * Example host: the game's Application loads the engine's native library (its stand-in in
 * stubs/jni) and starts the ad SDK through LemonApi.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        System.loadLibrary("lemonnative");
        LemonApi.init(this);
    }
}
