// Stand-in for the AppLovin SDK (an ad service, not served here).
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER, INTERSTITIAL
}
