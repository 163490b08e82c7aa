// Plain stand-in for the AppLovin SDK (not served by any registry): no mediation UI; the debugger call is logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "showMediationDebugger: no mediation UI in this stand-in");
    }
}
