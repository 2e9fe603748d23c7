/*
 * Hosts two tabs, a translator fragment and a history fragment, in a FragmentTabHost, after
 * starting the Google consent flow and asking for any missing runtime permissions in one batch. Ad
 * SDKs start only through initMobileAds, which an AtomicBoolean limits to one run per activity
 * instance: it initializes Mobile Ads and AppLovin and then preloads an AppLovin interstitial. The
 * consent callbacks and the direct check in onCreate can both call it. Permission results are only
 * logged, matched by request code 123.
 */
package com.valrolia.japaneseburmese;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity
{
    /**
     * Holds the last AppLovin interstitial delivered by loadInterstitialAd's callback, and is null
     * until one arrives.
     */
    private AppLovinAd interstitialAd;
    /**
     * Starts false, and the first initMobileAds call flips it to true, so later calls from the
     * consent callbacks return early.
     */
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Assigned in onCreate before the update request is sent, so the form callback can read its
     * status later.
     */
    private ConsentInformation consentInformation;

    /**
     * Collects only the permissions that are not yet granted and requests them in one system
     * prompt; when all are granted, no prompt appears.
     */
    private void requestPermissions()
    {
        int checkPermissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int checkPermissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkPermissionNotification = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);

        //パーミッションを求める配列
        List<String> permissionList = new ArrayList<>();

        if (checkPermissionLocation != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (checkPermissionStorage != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // From API 33 (TIRAMISU) POST_NOTIFICATIONS is a runtime permission. The
        // check result above is used only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkPermissionNotification != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (!permissionList.isEmpty()) {
            // Request code 123 must match the value onRequestPermissionsResult checks, or the
            // results are ignored.
            ActivityCompat.requestPermissions(
                    this,
                    permissionList.toArray(new String[permissionList.size()]),
                    123);
        }
    }

    private void initAppLovinSdk() {
        AppLovinSdk
                .initializeSdk(this);
    }

    private void initMobileAds() {
        // getAndSet returns the old value: the first call sees false, stores true and continues,
        // and every later call sees true and returns.
        if (this.adsStarted.getAndSet(true)) {
            return;
        } else {

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Initialization Complete
                }
            });

            initAppLovinSdk();
            // Preloading comes after AppLovin initialization so the ad service requests the
            // interstitial from an initialized SDK.
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AppLovinSdk
                .getInstance(this)
                .getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(final AppLovinAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void failedToReceiveAd(final int errorCode) {
                        // Look at AppLovinErrorCodes.java for list of error codes.
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // MultiDex.install runs after super.attachBaseContext, once the base context is attached.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valrolia.japanese_burmesetranslator.R.layout.activity_main);

        //------------------------------------------------
        // 同意フォームを設定
        //------------------------------------------------
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // false marks the user as not being under the age of consent in the consent request.
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = builder.build();

        consentInformation = UserMessagingPlatform.getConsentInformation(MainActivity.this);
        // The same getConsentStatus() == REQUIRED test runs after the form callback and again right below. The guard in
        // initMobileAds keeps the double call harmless.
        consentInformation.requestConsentInfoUpdate(
                MainActivity.this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        MainActivity.this,
                        formError -> {
                            // formError is null when the form was shown and closed normally or
                            // when no form was needed; only a real error is logged.
                            if (formError != null) {
                                Log.w("Permission", String.format("%s: %s", formError.getErrorCode(),
                                        formError.getMessage()));
                            }

                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                initMobileAds();
                            }
                        }),
                formError -> Log.w("Permission", String.format("%s: %s", formError.getErrorCode(),
                        formError.getMessage())));

        // This check runs as soon as the asynchronous update request is sent, without waiting for
        // its callback.
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            initMobileAds();
        }

        //------------------------------------------------

        // フラグメントマネージャの取得
        FragmentManager fragmentManager = getSupportFragmentManager();
        // フラグメントタブホストの取得
        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // タブホストの初期化
        tabHost.setup(this, fragmentManager, com.valrolia.japanese_burmesetranslator.R.id.content);
        // タブの生成
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("tab1");
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("tab2");
        // タグ名（識別情報）の設定
        String tab1 = this.getString(R.string.tab_translate);
        String tab2 = this.getString(R.string.tab_history);
        tabSpec1.setIndicator(tab1);
        tabSpec2.setIndicator(tab2);
        // 引数を設定する場合はBundleを作成する
        Bundle bundle = new Bundle();
        // Both tabs receive this same Bundle as their fragment arguments.
        bundle.putString("string", "message");
        // タブの追加
        tabHost.addTab(tabSpec1, TranslatorFragment.class, bundle);
        tabHost.addTab(tabSpec2, SecondTabFragment.class, bundle);
        //--------------------------------------------------------------------------------------------
        // パーミッション要求
        //--------------------------------------------------------------------------------------------
        requestPermissions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflating the menu and returning true makes the options menu appear.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, so grantResults[i] is the answer for
        // permissions[i]; denials fall through without logging.
        if (requestCode == 123) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //許可された
                            Log.d("Permission", "位置情報の権限が付与された");
                        }
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //許可された
                            Log.d("Permission", "外部ストレージへの書き込み権限が付与された");
                        }
                        break;
                    case Manifest.permission.POST_NOTIFICATIONS:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //許可された
                            Log.d("Permission", "通知の権限が付与された");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //----------------------------------
    // ライフサイクル処理
    //----------------------------------
    // ライフサイクル　処理開始時
    @Override
    protected void onResume() {
        super.onResume();
    }

}
