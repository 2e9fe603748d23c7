// Stand-in for the AppLovin SDK (an ad service, not served here).
package com.applovin.sdk;

public interface AppLovinAd {
}
