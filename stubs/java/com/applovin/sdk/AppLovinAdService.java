// Stand-in for the AppLovin SDK (an ad service, not served here): every load reports no fill
// (code 204) on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        Log.i("AppLovinSdk", "load " + size);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.failedToReceiveAd(204));
        }
    }
}
