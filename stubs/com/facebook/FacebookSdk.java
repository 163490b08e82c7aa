// Plain stand-in for the Facebook SDK (not served by any registry; no sign-in or share service
// is rebuilt): only the host/test's own activity result decides what a login or a share answers.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
