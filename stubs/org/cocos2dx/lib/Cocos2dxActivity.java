// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it keeps itself for
// getContext(), shows the view that onCreateView() gives, and runs GL tasks on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Unlike Cocos2d-x, no native engine starts; the view from onCreateView() becomes the
        // whole content.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    // There is no GL thread here: the UI thread runs the task.
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
