// Stand-in for the Cocos2d-x script engine's bridge (the engine is not rebuilt here): each script that
// the Java side hands to the game is written to the log under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        // Only logs the script; Cocos2d-x would run it in its JavaScript engine.
        Log.i("evalString", script);
    }
}
