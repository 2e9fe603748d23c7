// Stand-in for Google Mobile Ads (an ad service, not served here): only the members the app calls.
// No ad ever fills. Each call is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "MobileAds initialized");
        // Calls back at once on the calling thread; Google's SDK calls back later, once
        // initialization ends.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
