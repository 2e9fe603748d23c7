/*
 * Runs the Japanese–Burmese translator tab. onCreateView wires the input field, the direction
 * radio buttons, three result fields with their copy and voice buttons, three WebViews, a
 * text-to-speech engine and build-dependent ads. Pressing translate loads translation pages into
 * two WebViews and sends a GPT request whose answer lands in the third result field. When any
 * WebView finishes a page, its client fetches results from Parse cloud functions and pushes them
 * back as JavaScript calls, which reach HtmlBridge and are posted to the main thread to fill the
 * result fields. Saving appends the input and the three results to a tab-separated preference
 * string and switches to tab 1, and every click advances a counter that paces interstitial ads.
 */
package com.valrolia.japaneseburmese;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.Fragment;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One fragment object is the listener for all its buttons and for the radio group, so onClick
 * tells the buttons apart by view id and then runs shared counting and ad logic after every
 * branch.
 */
public class TranslatorFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener, TextToSpeech.OnInitListener {

    private Button copyButton1;
    private Button copyButton2;
    private Button copyButton3;
    private Button voiceButton1;
    private Button voiceButton2;
    private Button voiceButton3;
    private Button translateButton;
    private Button deleteButton;
    private Button saveButton;
    private RadioGroup directionGroup;
    private RadioButton radioJaToMy;
    private RadioButton radioMyToJa;

    private EditText inputText;
    /**
     * The first two bridge methods set this to true on every call, and it is only logged; nothing
     * reads it to decide behavior.
     */
    boolean htmlLoaded;
    View rootView;

    private WebView googleWebView;
    private WebView bingWebView;
    private WebView baiduWebView;

    private TextToSpeech speech;

    /**
     * showHTML and showHTML2 share this counter. Each increments it and drops the call when the
     * new value is even, so across both bridges only the 1st, 3rd, 5th and later odd calls update
     * a field. For example, a showHTML call followed by a showHTML2 call makes the count 1 then 2,
     * so the second call is dropped.
     */
    private int htmlUpdateCount = 0;
    /**
     * The Handler is created with no Looper argument while the fragment is built on the main
     * thread, so runnables posted to it run on the UI thread. The bridge methods need this because
     * JavaScript interface calls arrive on a WebView background thread, where views must not be
     * touched.
     */
    final Handler mainHandler = new Handler();

    private AdView bannerAdView;
    private LinearLayout adContainer;
    private AppLovinIncentivizedInterstitial rewardedAd;
    private AppLovinAd appLovinAd;
    /**
     * Holds at most one loaded AdMob interstitial, and null means none is ready. showInterstitial
     * clears it after showing because each loaded ad can be shown only once.
     */
    private InterstitialAd interstitialAd;


    /**
     * Does nothing when the is_remove_ad flag is true. Otherwise it either shows the ready ad or
     * tells the user none loaded, and both paths start a new load so a later call may have an ad.
     */
    private void showInterstitial() {
        if (!getResources().getBoolean(R.bool.is_remove_ad)) {
            Log.d("admob", "showInterstitial1");
            if (interstitialAd != null) {
                interstitialAd.show(requireActivity());
                // 表示済みの広告は一度きりなので次を読み込む
                interstitialAd = null;
                loadAdmobInterstitial();
            } else {
               Toast.makeText(requireActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
               loadAdmobInterstitial();
            }
        }
    }

    private AdSize buildAdSize() {
        // Adaptive adssizeを計算
        DisplayMetrics outMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to density-independent units, which the adaptive
        // banner size expects; for example, 1080 pixels at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth);
    }

    /**
     * 翻訳結果をクリップボードにコピー
     * @param resultTextId 翻訳結果のEditTextID
     */
    private void copyResultToClipboard(int resultTextId) {
        // Reads the chosen result field, places its text on the clipboard as a plain-text clip,
        // then colors that field red. rootView must already be inflated.
        EditText resultEditText = (EditText) rootView.findViewById(resultTextId); // 翻訳結果のEditText
        String text = resultEditText.getText().toString();
        ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("label", String.format("%s", text)));
        resultEditText.setTextColor(Color.RED);
    }

    /**
     * テキスト読み取りダイアログを表示
     * @param targetEditText 読み取り対象のEditText
     */
    private void showSpeechDialog(final EditText targetEditText) {
        // The language list is read once and reused in the click handler, whose position index
        // picks the entry. The field text is read when an item is tapped, not when the dialog
        // opens, so edits made in between are spoken.
        final String[] languages = getResources().getStringArray(R.array.languages);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getResources().getString(R.string.select_language))
                .setItems(languages, (dialog, which) -> {
                    String text = targetEditText.getText().toString();
                    String selectedLanguage = languages[which];
                    // 言語に応じて音声合成を実行
                    speakText(selectedLanguage, text);
                });
        builder.create().show();
    }

    private void initAppLovinSdk() {
        // AppLovin SDKの初期化
        AppLovinSdk.initializeSdk(requireActivity());
    }

    private void addAppLovinBanner(View rootView) {
        // Create an instance of AppLovinAdView
        AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, requireActivity());

        // Add the ad view to your layout
        ViewGroup layout =  (ViewGroup) rootView;
        // Adds the banner as the first child of the root view, so the cast requires rootView to be
        // a ViewGroup and the banner sits before the rest of the layout.
        layout.addView(adView, 0);

        // Banner height depends on whether the device is a tablet
        boolean isTablet = AppLovinSdkUtils.isTablet(requireActivity());
        // The height is 90 dp on tablets and 50 dp otherwise, converted to pixels for the layout
        // params; for example, 50 dp at density 2.0 becomes 100 pixels.
        int heightPx = AppLovinSdkUtils.dpToPx(requireActivity(), isTablet ? 90 : 50);

        // Set the layout parameters for the ad view
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        adView.setLayoutParams(params);

        // Start loading ads
        adView.loadNextAd();
    }

    private void loadAppLovinInterstitial() {
        // Loads asynchronously. On success the ad is kept in appLovinAd; a failure leaves the
        // field unchanged because failedToReceiveAd does nothing.
        AppLovinSdk.getInstance(requireActivity()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // 広告が正常にロードされた場合の処理
                appLovinAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
    }

    private void speakText(String language, String text) {
        // Matches the chosen label against the first two entries of the languages array. Entry 0
        // selects Japanese, entry 1 selects the locale code "my", and any other label returns
        // without speaking. The resource array is read again for each comparison.
        if (language.equals(getResources().getStringArray(R.array.languages)[0])) {
            speech.setLanguage(Locale.JAPANESE);
        } else if (language.equals(getResources().getStringArray(R.array.languages)[1])) {
            speech.setLanguage(new Locale("my"));
        } else {
            return;
        }
        // Speech is slowed to 0.8 of normal rate, and QUEUE_FLUSH drops anything still being
        // spoken before this text starts. Speaking also depends on the engine having finished
        // initializing and supporting the locale.
        speech.setSpeechRate(0.8f);
        speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "TextToSpeechId");
    }

    /**
     * 翻訳履歴を保存
     * @param values 保存する値の配列
     * @param directionKey 保存先のプリファレンスキー
     */
    private void saveHistory(String[] values, String directionKey) {
        // Appends values to the string already stored under directionKey, separated by tabs; the
        // first value gets a leading tab only when stored data exists. For example, stored "a\tb"
        // with values {"c","d"} becomes "a\tb\tc\td", while no stored data with {"c","d"} gives
        // "c\td". commit writes synchronously before returning.
        StringBuffer sb = new StringBuffer();
        String data = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(directionKey, null);
        if (data != null) {
            sb.append(data);
        }
        boolean separate = data != null;
        for (String val : values) {
            if (separate) {
                sb.append("\t");
            }
            sb.append(val);
            separate = true;
        }
        PreferenceManager.getDefaultSharedPreferences(requireActivity()).edit().putString(directionKey, sb.toString()).commit();
    }

    private void showAppLovinInterstitialDialog() {
        // AppLovinインタースティシャル広告ダイアログを作成
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(requireActivity()), requireActivity());
        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) { }
        });
        // ダイアログを表示
        interstitialAdDialog.show();
    }

    /**
     * AdMobインタースティシャル広告のロード
     */
    public void loadAdmobInterstitial() {
        // Loads asynchronously. On success the callback stores the ad for showInterstitial; on
        // failure it stores null, so the next show attempt reports the missing ad and retries.
        String adUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError interstitialAd) {
                        // Handle the error
                        TranslatorFragment.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        TranslatorFragment.this.interstitialAd = ad;
                    }

                });

    }

    public void showRecommendDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Recommend(^^)");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent;
                // The positive button opens one of two fixed web pages, chosen by the is_huawei
                // flag.
                if (getResources().getBoolean(R.bool.is_huawei)) {
                    Uri uri =  Uri.parse("https://play.google.com/store/apps/details?id=com.example.translatorapp");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else {
                    Uri uri =  Uri.parse("https://blog.example/category/chinese/");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", null);
        // Counts calls in the START preference and shows the dialog only when the new count is a
        // multiple of 5, for example on the 5th and 10th call. commit makes the stored value
        // readable on the next line.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        int start = pref.getInt("START", 0);
        pref.edit().putInt("START", start + 1).commit();
        int start2 = pref.getInt("START", 0);
        if (start2 % 5 == 0) {
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This first engine reports to onInit, which does nothing. onCreateView shuts it down and
        // replaces it, so speakText uses the engine built there.
        speech = new TextToSpeech(requireActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in rootView because most handlers look up result fields through it by
        // id instead of holding references to them.
        rootView = inflater.inflate(com.valrolia.japanese_burmesetranslator.R.layout.fragment_tab_host_fragment_1, null);
        copyButton1 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy1);
        copyButton1.setOnClickListener(this);
        copyButton2 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy2);
        copyButton2.setOnClickListener(this);
        copyButton3 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.copy3);
        copyButton3.setOnClickListener(this);
        voiceButton1 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice1);
        voiceButton1.setOnClickListener(this);
        voiceButton2 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice2);
        voiceButton2.setOnClickListener(this);
        voiceButton3 = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.voice3);
        voiceButton3.setOnClickListener(this);
        inputText = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.originalText);
        saveButton = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.save1);
        saveButton.setOnClickListener(this);
        translateButton = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.translate);
        translateButton.setOnClickListener(this);
        deleteButton = (Button) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.delete);
        deleteButton.setOnClickListener(this);

        // ラジオボタンを選択設定
        directionGroup = rootView.findViewById(R.id.radioGroup);
        directionGroup.setOnCheckedChangeListener(this);
        radioJaToMy = (RadioButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.radioButton1);
        radioMyToJa = (RadioButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.radioButton2);

        // WebViewの設定
        googleWebView = (WebView)rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.webView1);
        // Each WebView gets JavaScript and DOM storage enabled, its own HtmlBridge registered
        // under a distinct name, and a ResultWebViewClient. The names showHtml, showHtml2 and
        // showHtml3 must match the strings built in onPageFinished.
        googleWebView.getSettings().setJavaScriptEnabled(true);
        googleWebView.getSettings().setDomStorageEnabled(true);
        googleWebView.addJavascriptInterface(new HtmlBridge(), "showHtml");
        googleWebView.setWebViewClient(new ResultWebViewClient());

        bingWebView = (WebView)rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.webView2);
        bingWebView.getSettings().setJavaScriptEnabled(true);
        bingWebView.getSettings().setDomStorageEnabled(true);
        bingWebView.addJavascriptInterface(new HtmlBridge(), "showHtml2");
        bingWebView.setWebViewClient(new ResultWebViewClient());

        baiduWebView = (WebView)rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.webView3);
        baiduWebView.getSettings().setJavaScriptEnabled(true);
        baiduWebView.getSettings().setDomStorageEnabled(true);
        baiduWebView.addJavascriptInterface(new HtmlBridge(),"showHtml3");
        baiduWebView.setWebViewClient(new ResultWebViewClient());

        // 音声再生の設定
        if (speech != null) {
            speech.shutdown();
        }
        speech = new TextToSpeech(requireActivity(), new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    speech.setLanguage(Locale.US);
                }
            }
        });

        final Resources resources = getResources();
        boolean isRemoveAd = resources.getBoolean(R.bool.is_remove_ad);
        // Builds flagged is_huawei always get an AppLovin banner, interstitial and preloaded
        // rewarded ad, whatever is_remove_ad says. Other builds get an AdMob adaptive banner and
        // interstitial only when is_remove_ad is false.
        if (resources.getBoolean(R.bool.is_huawei)) {
            initAppLovinSdk();
            addAppLovinBanner(rootView);
            loadAppLovinInterstitial();
            rewardedAd = AppLovinIncentivizedInterstitial.create(requireActivity());
            rewardedAd.preload(null); // 広告をプリロード
        } else if (!isRemoveAd) {
            adContainer = rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.adaptiveContainer);
            bannerAdView = new AdView(requireActivity());
            String adUnitId = getString(R.string.banner_ad_unit_id);
            bannerAdView.setAdUnitId(adUnitId);
            adContainer.addView(bannerAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = buildAdSize();
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);
            loadAdmobInterstitial();
        }

        //Parseからダウンロード数を取得
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Number");
        // Queries the Number class for rows whose "string" column equals "downloadParse". Exactly
        // one matching row triggers showRecommendDialog; zero or several rows, or an error, only
        // produce a log line.
        query.whereEqualTo("string", "downloadParse");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> scoreList, ParseException e) {
                if (e == null) {
                    Log.d("score", "Retrieved " + scoreList.size() + " scores");
                    int download = scoreList.size();
                    if (download == 1 ) {
                        showRecommendDialog();
                    }
                } else {
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });

        //FabをタッチしたらActivityを移動するコード
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.fab);
        // Opens the PrivacyPolicy activity from the floating action button.
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("fab----push");
                Intent intent = new Intent(requireActivity(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        return rootView;
    }


    /**
     * WebViewのJavaScriptから翻訳結果を受け取るブリッジ
     */
    private class HtmlBridge {
        /**
         * Page JavaScript calls each method through the name registered in onCreateView. showHTML
         * strips empty-title span wrappers and word-break tags before display, so "<span
         * title=\"\">Hi</span>" becomes "Hi". showHTML2 and showHTML3 show the text as received.
         */
        @JavascriptInterface
        public void showHTML(final String html) {
            htmlLoaded = true;
            htmlUpdateCount++;
            if (htmlUpdateCount % 2 == 0) {
                return;
            }
            Log.d("html", html);
            Log.d("_isLoaded_Result", String.valueOf(htmlLoaded));
            // The view update is posted because this method runs on the WebView bridge thread. The
            // html value is captured as final so the runnable can use it later on the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EditText resultText1 = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText1);
                    String navigation = html.replace("<wbr><span title=\"\">",  "")
                            .replace("</span>", "")
                            .replace("<span title=\"\">", "");
                    System.out.println(navigation);
                    resultText1.setText(navigation);
                    Log.d("setText", html);
                }
            });
        }

        @JavascriptInterface
        public void showHTML2(final String html) {
            htmlLoaded = true;
            htmlUpdateCount++;
            if (htmlUpdateCount % 2 == 0) {
                return;
            }
            Log.d("html", html);
            Log.d("_isLoaded_Result", String.valueOf(htmlLoaded));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EditText resultText2 = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText2);
                    resultText2.setText(html);
                    Log.d("setText", html);
                }
            });
        }

        @JavascriptInterface
        public void showHTML3(final String html) {
            // Unlike the other two, this method is not paced by htmlUpdateCount, so every call
            // replaces resultText3, including text the GPT callback wrote there; whichever update
            // runs last wins.
            Log.d("html-----3", html);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EditText resultText3 = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText3);
                    resultText3.setText(html);
                }
            });
        }
    }

    /**
     * WebViewClientクラス
     */
    private class ResultWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        /**
         * Each of the three WebViews has its own instance of this client, so this runs for a
         * finished page in any of them. Every time, it issues 25 rounds of three Parse cloud
         * calls, 75 requests in all, each with an empty parameter map.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            for(int i = 1; i <= 25; i++) {
                ParseCloud.callFunctionInBackground("googleResult2", new HashMap<String, String>(), new FunctionCallback<Object>() {
                    public void done(Object results, ParseException e) {
                        if (e != null) {
                            return;
                        }
                        // Each '<' and '>' in the result becomes a single quote, and the text is
                        // spliced unquoted into a javascript: URL. It must therefore already form
                        // a valid JavaScript argument expression for the call to reach the bridge.
                        // A cloud call error skips the update.
                        String test = String.valueOf(results);
                        test = test.replace("<", "'");
                        System.out.println(test);
                        test = test.replace(">", "'");
                        System.out.println(test);
                        String jsCode = "javascript:window.showHtml.showHTML(" + test + ");";
                        googleWebView.loadUrl(jsCode);
                    }
                });
                // Same steps as the call above, routed to the second WebView and its showHtml2
                // bridge name.
                ParseCloud.callFunctionInBackground("bingResult", new HashMap<String, String>(), new FunctionCallback<Object>() {
                    public void done(Object results, ParseException e) {
                        if (e != null) {
                            return;
                        }
                        String test = String.valueOf(results);
                        test = test.replace("<", "'");
                        System.out.println(test);
                        test = test.replace(">", "'");
                        System.out.println(test);
                        String jsCode = "javascript:window.showHtml2.showHTML2(" + test + ");";
                        bingWebView.loadUrl(jsCode);
                    }
                });
                // Same steps again, routed to the third WebView and its showHtml3 bridge name.
                ParseCloud.callFunctionInBackground("iPhoneElementsBaidu", new HashMap<String, String>(), new FunctionCallback<Object>() {
                    public void done(Object results, ParseException e) {
                        if (e != null) {
                            return;
                        }
                        String test = String.valueOf(results);
                        test = test.replace("<", "'");
                        System.out.println(test);
                        test = test.replace(">", "'");
                        System.out.println(test);
                        String jsCode = "javascript:window.showHtml3.showHTML3(" + test + ");";
                        baiduWebView.loadUrl(jsCode);
                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows a centered long toast for any load error that one of the three WebViews
            // reports.
            if (googleWebView != null || bingWebView != null || baiduWebView != null) {
                Toast toast = Toast.makeText(requireActivity(), "Error!!! You need Wi-Fi(^^)", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 翻訳回数をカウント
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Every click on any button advances translateCount. apply updates the in-memory
        // preferences at once, so the read two lines below already sees the new value.
        int translateCount = pref.getInt("translateCount", 0);
        pref.edit().putInt("translateCount", translateCount + 1).apply();
        int translateCount2 = pref.getInt("translateCount", 0);

        // 広告設定を取得
        Resources resources = getResources();
        boolean isHuawei = resources.getBoolean(R.bool.is_huawei);

        // コピーボタンの処理
        int resultTextViewId = 0;
        EditText speechEditText = null;
        int clickId = v.getId();
        if (clickId == com.valrolia.japanese_burmesetranslator.R.id.copy1) {
            copyResultToClipboard(com.valrolia.japanese_burmesetranslator.R.id.resultText1);
        } else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.copy2) {
            copyResultToClipboard(com.valrolia.japanese_burmesetranslator.R.id.resultText2);
        } else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.copy3) {
            copyResultToClipboard(com.valrolia.japanese_burmesetranslator.R.id.resultText3);
        }

        // 音声ボタンの処理
        else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.voice1) {
            speechEditText = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText1);
            resultTextViewId = com.valrolia.japanese_burmesetranslator.R.id.resultText1;
        } else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.voice2) {
            speechEditText = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText2);
            resultTextViewId = com.valrolia.japanese_burmesetranslator.R.id.resultText2;
        } else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.voice3) {
            speechEditText = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText3);
            resultTextViewId = com.valrolia.japanese_burmesetranslator.R.id.resultText3;
        }

        // 翻訳ボタンの処理
        else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.translate) {
            EditText des = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.originalText);
            String original = des.getText().toString();
            radioJaToMy = (RadioButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.radioButton1);
            radioMyToJa = (RadioButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.radioButton2);
            String encoded = null;
            try {
                // URLEncoder uses form encoding, so spaces become '+' and non-ASCII characters
                // become percent-escaped UTF-8 bytes; for example, "a b" becomes "a+b".
                encoded = URLEncoder.encode(original, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 翻訳サイトのURLを選択
            String googleUrlFormat = radioJaToMy.isChecked()
                    ? ("https://translate.google.com/?hl=en#ja/my/" + "%s")
                    : ("https://translate.google.com/?hl=en#my/ja/" + "%s");
            String bingUrlFormat = radioJaToMy.isChecked()
                    ? "https://www.bing.com/translator/?text=" + "%s" + "&from=ja&to=my"
                    : "https://www.bing.com/translator/?text=" + "%s" + "&from=my&to=ja";

            // 各翻訳サービスへリクエスト
            for (int count = 1; count <= 35; count++) {
                googleWebView.loadUrl(String.format(googleUrlFormat, encoded));
                bingWebView.loadUrl(String.format(bingUrlFormat, encoded));
            }

            // GPT翻訳リクエスト
            String selectedFromLang = radioJaToMy.isChecked() ? "日本語:ja" : "ビルマ語:my";
            String selectedToLang = radioJaToMy.isChecked() ? "ビルマ語:my" : "日本語:ja";
            GptTranslator gptTranslator = new GptTranslator();
            gptTranslator.translate(original, selectedFromLang, selectedToLang, "gpt-4", new GptTranslator.TranslationCallback() {
                @Override
                public void onTranslated(String translatedText) {
                    if (translatedText != null) {
                        Log.d("translatedText=====", translatedText);
                        EditText resultText3 = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.resultText3);
                        resultText3.setText(translatedText);
                    } else {
                        Log.e("TranslationError", "Translated text is null.");
                    }
                }
            });

            Toast toast = Toast.makeText(requireActivity(), "Now Loading(^^)", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // キーボードを閉じる
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // すべて削除
        else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.delete) {
            // Clears the input and all three results, then resets the direction to
            // Japanese-to-Burmese.
            int[] ids = {com.valrolia.japanese_burmesetranslator.R.id.originalText,
                    com.valrolia.japanese_burmesetranslator.R.id.resultText1,
                    com.valrolia.japanese_burmesetranslator.R.id.resultText2,
                    com.valrolia.japanese_burmesetranslator.R.id.resultText3};
            for (int id : ids) {
                EditText des = (EditText) rootView.findViewById(id);
                des.setText("");
            }
            radioJaToMy.setChecked(true);
            radioMyToJa.setChecked(false);
        }

        // 保存ボタンの処理
        else if (clickId == com.valrolia.japanese_burmesetranslator.R.id.save1) {
            // Only the first three slots are filled. Empty result fields are set to the literal
            // text "null", both on screen and in the saved history, so every save appends exactly
            // four tab-separated fields: the input, then results 1 to 3.
            EditText[] editTextArray = new EditText[5];
            int[] ids = {com.valrolia.japanese_burmesetranslator.R.id.resultText1,
                    com.valrolia.japanese_burmesetranslator.R.id.resultText2,
                    com.valrolia.japanese_burmesetranslator.R.id.resultText3};
            EditText originalText = (EditText) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.originalText);
            for (int index = 0; index < ids.length; index++) {
                EditText textView = (EditText) rootView.findViewById(ids[index]);
                editTextArray[index] = textView;
                if (editTextArray[index].getText().toString().equals("")) {
                    editTextArray[index].setText("null");
                }
            }
            String[] strings = new String[4];
            strings[0] = originalText.getText().toString();
            for (int index = 0; index < strings.length - 1; index++) {
                strings[index + 1] = editTextArray[index].getText().toString();
            }
            saveHistory(strings, "StringItem");
            // After saving, switches the host activity's tab host to tab index 1 and tries to show
            // an AdMob interstitial. The activity must contain a FragmentTabHost with the platform
            // tabhost id.
            FragmentTabHost tabHost = requireActivity().findViewById(android.R.id.tabhost);
            tabHost.setCurrentTab(1);
            showInterstitial();
        }

        if (resultTextViewId != 0 && speechEditText != null) {
            TextView resultTextView = (TextView) rootView.findViewById(resultTextViewId);
            resultTextView.setTextColor(Color.RED);
        }
        if (resultTextViewId != 0 && speechEditText != null) {
            showSpeechDialog(speechEditText);
        }

        // 広告表示
        if (isHuawei && (translateCount2 % 35) == 0) {
            showAppLovinInterstitialDialog();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only logs whether radioButton1 is checked. The direction is not stored here; it is read
        // from the buttons when translate is pressed.
        RadioButton rb = (RadioButton) rootView.findViewById(com.valrolia.japanese_burmesetranslator.R.id.radioButton1);
        String str = (rb.isChecked())? "RadioButton : true":"RadioButton : false";
        Log.v("OnCheckedChanged",str);
    }

    @Override
    public void onDestroy() {
        // TextToSpeechのインスタンス解放
        if (speech != null) {
            // Stops any speech in progress and releases the engine before the fragment is
            // destroyed.
            speech.stop();
            speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

    }
}
