// Stand-in for the AppLovin SDK (an ad service, not served here): only the members the app calls.
// No ad ever fills. Each call is logged under the tag "AppLovinSdk".
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private final AppLovinAdService adService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialized");
    }

    /**
     * A new object each call; AppLovin returns one shared instance.
     */
    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
