/*
 * Shows one saved translation entry that arrives as the tab-separated intent extra "sendMessage",
 * filling an original-text field and three result fields. Each of the three voice buttons opens a
 * language picker and reads its result field aloud through the shared TextToSpeech engine. Each of
 * the three copy buttons puts its result field on the clipboard, and both kinds of button turn the
 * field red. At creation, resource flags choose between AppLovin ads, a Google Mobile Ads banner
 * with AppLovin and AdMob interstitial preloads, or no ads. Every press also raises a persisted
 * counter that, in the Huawei build, shows an AppLovin interstitial on each 35th press.
 */
package com.valrolia.japaneseburmese;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

/**
 * Activity whose single onClick serves all six buttons, dispatching on the view id; the Runnable
 * run method has an empty body.
 */
@SuppressLint("JavascriptInterface")
public class History extends Activity implements View.OnClickListener, Runnable
{
    private EditText originalText;
    private EditText resultText1;
    private EditText resultText2;
    private EditText resultText3;

    private Button voiceButton1;
    private Button voiceButton2;
    private Button voiceButton3;

    private Button copyButton1;
    private Button copyButton2;
    private Button copyButton3;

    /**
     * Created in onCreate, used by speak for every utterance and stopped and shut down in
     * onDestroy, so it lives exactly as long as the activity.
     */
    private TextToSpeech textToSpeech;

    //---------------------------------------------------
    // 広告の設置場所
    //---------------------------------------------------
    private LinearLayout adContainer;
    //---------------------------------------------------
    // バナー広告
    //---------------------------------------------------
    private AdView bannerAd;
    //---------------------------------------------------
    // インタースティシャル広告
    //---------------------------------------------------
    private InterstitialAd interstitialAd;
    /**
     * Filled asynchronously by the adReceived callback in preloadAppLovinAd and stays null if
     * loading fails.
     */
    private AppLovinAd appLovinAd;
    /**
     * Created and preloaded only in the Huawei branch of onCreate, so it stays null in the other
     * builds.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;

    //--------------------------------------------------------------------------------------------
    //　アプリケーションが起動された時に呼び出されるメソッドをオーバーライド
    //--------------------------------------------------------------------------------------------
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.valrolia.japanese_burmesetranslator.R.layout.activity_histrory);

        //--------------------------------------------------------------------------------------------
        // 受け取ったデータをタブ区切りで分割
        //--------------------------------------------------------------------------------------------
        Intent intent = getIntent();                     // 受け取る
        // The extra must be present: getStringExtra returns null when it is missing, and split
        // would then throw.
        String strExtra= intent.getStringExtra("sendMessage");
        // split drops trailing empty strings, so the sender must supply four fields whose last one
        // is non-empty; "a\tb\tc\t" yields only three elements and data[3] throws
        // ArrayIndexOutOfBoundsException.
        String[] data = strExtra.split("\t");

        final String ubOriginalText = data[0];  // フレーズ１
        final String ubResultText1  = data[1];  // フレーズ２
        final String ubResultText2  = data[2];  // フレーズ３
        final String ubResultText3  = data[3];  // フレーズ４

        //--------------------------------------------------------------------------------------------
        // データが存在するとき
        //--------------------------------------------------------------------------------------------
        if ((ubOriginalText != null) || (ubResultText1 != null))
        {
            // The four EditText fields are looked up only here, so onClick finds the result fields
            // again by id instead of using these members.
            originalText = (EditText) findViewById(com.valrolia.japanese_burmesetranslator.R.id.originalText);
            originalText.setText(ubOriginalText);

            resultText1 = (EditText) findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText1);
            resultText1.setText(ubResultText1);

            resultText2 = (EditText) findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText2);
            resultText2.setText(ubResultText2);

            resultText3 = (EditText) findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText3);
            resultText3.setText(ubResultText3);
        }
        //--------------------------------------------------------------------------------------------
        // 音声合成ボタン
        //--------------------------------------------------------------------------------------------
        voiceButton1 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice1);
        Log.v("onClick", "" + voiceButton1);
        // The activity itself is the listener for every button, and onClick tells them apart by
        // v.getId().
        voiceButton1.setOnClickListener(this);

        voiceButton2 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice2);
        voiceButton2.setOnClickListener(this);

        voiceButton3 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice3);
        voiceButton3.setOnClickListener(this);

        //--------------------------------------------------------------------------------------------
        // コピーボタン
        //--------------------------------------------------------------------------------------------
        copyButton1 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy1);
        copyButton1.setOnClickListener(this);

        copyButton2 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy2);
        copyButton2.setOnClickListener(this);

        copyButton3 = (Button) findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy3);
        copyButton3.setOnClickListener(this);
        //--------------------------------------------------------------------------------------------
        // TextToSpeech初期化
        //--------------------------------------------------------------------------------------------
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Any status other than ERROR counts as ready; the US locale is only a starting
                // value, because speak sets Japanese or Burmese before each utterance.
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });
        //--------------------------------------------------------------------------------------------
        // 広告
        //--------------------------------------------------------------------------------------------
        Resources res = this.getResources();
        // These two build-time booleans pick the ad setup; when both are true, the Huawei branch
        // wins because it is tested first.
        boolean isHuawei = res.getBoolean(R.bool.is_huawei);
        boolean isRemoveAd = res.getBoolean(R.bool.is_remove_ad);
        if(isHuawei)
        {
            // HUAWEI版
            initAppLovinSdk();
            // Adds an AppLovin banner directly to the window's content frame rather than to the
            // layout's ad container.
            showBannerAd();
            preloadAppLovinAd();
            incentivizedAd = AppLovinIncentivizedInterstitial.create(this);
            // A null listener means nothing here learns whether the rewarded preload succeeded.
            incentivizedAd.preload(null);

        }else if(isRemoveAd)
        {
            // Google-play有料版は広告表示なし
        }else
        {
            // Google-play無料版
            initAppLovinSdk();
            preloadAppLovinAd();

            // adContainer is assigned only in this free branch and stays null in the Huawei and
            // paid builds.
            adContainer = (LinearLayout) findViewById(com.valrolia.japanese_burmesetranslator.R.id.adaptiveContainer);
            // バナー
            bannerAd = new AdView(this);
            String adUnitId = this.getString(R.string.banner_ad_unit_id);
            bannerAd.setAdUnitId(adUnitId);
            adContainer.addView(bannerAd);
            // リクエスト広告
            AdRequest adRequest = new AdRequest.Builder().build();
            // 広告サイズ
            AdSize adSize = getAdSize();
            // The size must be set before loadAd; getAdSize measures the current screen width so
            // the adaptive banner spans the whole display.
            bannerAd.setAdSize(adSize);
            bannerAd.loadAd(adRequest);

            // Starts the AdMob interstitial load; the result arrives later in the callbacks of
            // loadAdMobInterstitial.
            loadAdMobInterstitial();
        }
        //--------------------------------------------------------------------------------------------
        // ソフトキーボード表示初期化
        //--------------------------------------------------------------------------------------------
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Converts the display width from pixels to dp, because the adaptive banner API expects dp.
     */
    private AdSize getAdSize() {
        // 広告サイズを対応させる
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: a 1080 px wide screen at density 2.75 gives 392.7, so the banner is
        // asked for at 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Note: Google Mobile Adsでは、adWidthにピクセルではなく、dpを使用する
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

//--------------------------------------------------------------------------------------------
// クリップボードコピー処理・音声処理
//--------------------------------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
        // 履歴内翻訳件数カウント処理（プリファレンス使用)
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(History.this);
        // The counter lives in default SharedPreferences, so it keeps counting across sessions and
        // is raised on every click, whether copy or voice.
        int ubTranslateCount = spf.getInt("translateCount", 0);
        ubTranslateCount++;
        spf.edit().putInt("translateCount", ubTranslateCount).apply();
        // apply updates the in-memory preferences at once, so this read returns the value just
        // written; for example, 34 becomes 35 before the ad test below.
        ubTranslateCount = spf.getInt("translateCount", 0);
        // HUAWEI版、Google-play有料版 の判断
        Resources res = this.getResources();
        boolean isHuawei = res.getBoolean(R.bool.is_huawei);
        boolean isRemoveAd = res.getBoolean(R.bool.is_remove_ad);

        int ubResult = 0;   // 変換後のコピー文
        int ubVoice = 0; // 音声変換
        EditText tmpET = null;

        // A voice button sets ubVoice and tmpET, and a copy button sets ubResult; any other id
        // leaves both at zero, so only the counter and the ad check run.
        switch (v.getId())
        {
            case com.valrolia.japanese_burmesetranslator.R.id.voice1:
                ubVoice = com.valrolia.japanese_burmesetranslator.R.id.resultText1;
                tmpET = (EditText)findViewById(ubVoice);
                break;

            case com.valrolia.japanese_burmesetranslator.R.id.voice2:
                ubVoice = com.valrolia.japanese_burmesetranslator.R.id.resultText2;
                tmpET = (EditText)findViewById(ubVoice);
                break;

            case com.valrolia.japanese_burmesetranslator.R.id.voice3:
                ubVoice = com.valrolia.japanese_burmesetranslator.R.id.resultText3;
                tmpET = (EditText)findViewById(ubVoice);
                break;

            case com.valrolia.japanese_burmesetranslator.R.id.copy1:
                ubResult = com.valrolia.japanese_burmesetranslator.R.id.resultText1;
                break;

            case com.valrolia.japanese_burmesetranslator.R.id.copy2:
                ubResult = com.valrolia.japanese_burmesetranslator.R.id.resultText2;
                break;

            case com.valrolia.japanese_burmesetranslator.R.id.copy3:
                ubResult = com.valrolia.japanese_burmesetranslator.R.id.resultText3;
                break;
        }
        //-----------------------------------------------------------------
        // クリップボードコピー処理
        //-----------------------------------------------------------------
        if(ubResult != 0)
        {
            EditText et = (EditText) findViewById(ubResult);
            String str = et.getText().toString();
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Formatting with "%s" yields the same text, so the clipboard receives the field's
            // contents unchanged.
            clipboardManager.setText(String.format("%s", str));
            // Red marks the field that was copied, and it stays red for as long as this activity
            // is shown.
            et.setTextColor(Color.RED);
        }
        //-----------------------------------------------------------------
        //　音声処理
        //-----------------------------------------------------------------
        if(ubVoice != 0 && tmpET != null)
        {
            TextView resultView = findViewById(ubVoice);
            resultView.setTextColor(Color.RED);
            final EditText etTmp = tmpET;
            // The same array supplies the dialog labels and the names that speak compares against,
            // so its order decides which locale each item selects.
            String[] items = getResources().getStringArray(R.array.languages);  // items←配列languages

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.select_language));
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // i is the position of the tapped item in items, so the chosen label is passed
                    // on unchanged and speak matches it by string equality.
                    String targetLanguage = items[i];  // iに対応する言語を取得
                    String text = etTmp.getText().toString();
                    speak(targetLanguage, text);
                }
            });
            // Speech starts only after the user picks a language; dismissing the dialog speaks
            // nothing.
            builder.create().show();
        }
        //------------------------------------------------------------
        //　広告表示判定
        //------------------------------------------------------------
        if(isHuawei)
        {System.out.println("判定-HUAWEI");
            // The modulo fires when the persisted count reaches 35, 70, 105 and so on; the free
            // build shows no interstitial from this method.
            if ((ubTranslateCount % 35) == 0)
            {
                showAppLovinInterstitial();
            }
        }
        else if(isRemoveAd)
        {System.out.println("判定-PLAYSTORE-PAID");

        }
    }

    @Override
    public void run()
    {
    }

    // ライフサイクル  一時停止時
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    // ライフサイクル  最前面に戻ってきたとき
    @Override
    protected void onResume()
    {
        super.onResume();

    }

    // キーイベント
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    //アクティビティーが破棄された時に呼び出される onDestroy() も以下のようにオーバーライドします。
    @Override
    protected void onDestroy()
    {
        // TextToSpeechのインスタンス解放
        if(textToSpeech != null)
        {
            // stop ends any utterance still playing, and shutdown then releases the engine; after
            // this the instance cannot speak again.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onUserLeaveHint()
    {
    }
    //------------------------------------------------------------
    // 選択された言語で読み上げる
    //------------------------------------------------------------
    private void speak(String lang, String text)
    {
        // The names are reloaded from the same array the dialog used, so index 0 and index 1 here
        // match the first two dialog items.
        String[] languages = getResources().getStringArray(R.array.languages);// 言語名を取得

        if (lang.equals(languages[0]))
        {
            textToSpeech.setLanguage(Locale.JAPANESE);  // 言語(言語指定)
        }
        else if (lang.equals(languages[1]))
        {
            // "my" is the ISO 639-1 code for Burmese; whether it is spoken depends on the
            // installed TTS engine.
            textToSpeech.setLanguage(new Locale("my"));  // 言語(言語指定)
        }
        else
        {
            // Any item past the first two returns here, so nothing is spoken and the speech rate
            // is left unchanged.
            return;
        }
        // 0.8 sets speech to 80 percent of the engine's normal rate.
        textToSpeech.setSpeechRate(0.8f);

        // QUEUE_FLUSH drops anything still being spoken, so a new selection interrupts the
        // previous one; every call uses the same utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "TextToSpeechId");
    }
    private void initAppLovinSdk() {
        AppLovinSdk
                .initializeSdk(this);
    }

    /**
     * android.R.id.content is a FrameLayout, which is why FrameLayout.LayoutParams are used; the
     * banner is laid over the activity's own layout.
     */
    private void showBannerAd() {
        // バナー広告ビュー生成
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        // バナー広告を表示する場所の指定(枠組み)
        ViewGroup mainLayout = (ViewGroup) findViewById(android.R.id.content);
        // 指定した場所にアド枠を設定
        mainLayout.addView(adView);
        // 画面の広告の幅の情報を取得
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 画面の広告の高さの情報を取得
        int height = AppLovinSdkUtils.isTablet(this) ? AppLovinSdkUtils.dpToPx(this, 90) : AppLovinSdkUtils.dpToPx(this, 50);
        // 取得した広告サイズを設定
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // 広告ロード
        adView.loadNextAd();
    }

    // インタースティシャルAD次のデータのプリロード
    private void preloadAppLovinAd() {
        // Runs asynchronously; on success the callback stores the ad in appLovinAd, and a failure
        // leaves the field unchanged.
        AppLovinSdk
                .getInstance(this)
                .getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(final AppLovinAd ad) {
                        appLovinAd = ad;
                    }

                    @Override
                    public void failedToReceiveAd(final int errorCode) {
                        // Look at AppLovinErrorCodes.java for list of error codes.
                    }
                });
    }

    //--------------------------------------------------------------------------------------------
    // インタースティシャル広告
    //--------------------------------------------------------------------------------------------
    private void showAppLovinInterstitial() {
        // Each call builds a new dialog, and show lets the SDK supply the ad; the preloaded
        // appLovinAd is not passed in.
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {

            @Override
            public void adClicked(AppLovinAd ad) {
            }
        });

        interstitialAdDialog.show();
    }

    /**
     * The callback taking LoadAdError clears interstitialAd, and the one taking InterstitialAd stores the
     * loaded ad.
     */
    public void loadAdMobInterstitial() {
        // リクエスト広告
        AdRequest adMobRequest = new AdRequest.Builder().build();
        // 広告ロード
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adMobRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

}
