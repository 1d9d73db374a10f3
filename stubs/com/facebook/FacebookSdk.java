// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): keeps the app's context; login
// needs it to have been called.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the SDK also reads the app id from the manifest.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
