// Stand-in for the AppLovin SDK (an ad service, not served here).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdClickListener;

public interface AppLovinInterstitialAdDialog {
    void setAdClickListener(AppLovinAdClickListener listener);

    void show();
}
