/*
 * Singleton built when the class loads and shared by every caller. init stores the context that
 * getContext returns and setGLSurfaceView keeps the view. Every lifecycle forward is empty, so
 * their order and count change nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Holds the game's activity and GL view for the Java side. The activity hands it its lifecycle calls;
 * no SDK in this project listens to them.
 */
public class SDKWrapper {

    private static final SDKWrapper instance = new SDKWrapper();

    private Context context;
    private Cocos2dxGLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * Each call replaces the previous context; before the first call getContext returns null.
     */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the view is kept; the context argument is ignored.
     */
    public void setGLSurfaceView(Cocos2dxGLSurfaceView view, Context context) {
        this.glSurfaceView = view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart() {
    }
}
