// Stand-in for the AppLovin SDK (an ad service, not served here): no ad ever fills, so the dialog
// shows nothing.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void show() {
                Log.i("AppLovinSdk", "interstitial: no ad to show");
            }
        };
    }
}
