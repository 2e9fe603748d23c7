/*
 * Checks translation on the Translate tab against a local chat-completions server. The button
 * loads the two translator pages for the chosen direction and fills the third result from the
 * server. Finished pages run the backend's script expressions, whose bridges fill the first two
 * results, and a failed backend call loads nothing. GptTranslator hands back null on HTTP errors
 * or without a key. The server and the gpt.* system properties are shared by every test, so tests
 * that change them restore them in finally.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;
import com.valrolia.japanese_burmesetranslator.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubs.ChatCompletionsServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private static HttpServer chatServer;
    private static String chatUrl;

    @BeforeClass
    public static void startChatServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address.
        chatServer = ChatCompletionsServer.start(0);
        chatUrl = "http://127.0.0.1:" + chatServer.getAddress().getPort() + ChatCompletionsServer.PATH;
        // GptTranslator reads both properties on each request, so setting them once here serves
        // every test.
        System.setProperty("gpt.url", chatUrl);
        System.setProperty("gpt.key", "test-key");
    }

    @AfterClass
    public static void stopChatServer() {
        chatServer.stop(0);
        // Clears the properties so other test classes do not reach the stopped server.
        System.clearProperty("gpt.url");
        System.clearProperty("gpt.key");
    }

    private static View translateTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        return activity.getSupportFragmentManager().findFragmentByTag("tab1").requireView();
    }

    /** Runs the main looper until the background work has posted its result. */
    private static void waitFor(EditText field) throws InterruptedException {
        // Gives up after 100 rounds of 50 ms, about five seconds, and leaves the check of the
        // value to the caller.
        for (int i = 0; i < 100 && field.getText().length() == 0; i++) {
            Thread.sleep(50);
            // The result is posted to the main looper, so it appears only when the looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void translate(View tab, String text, String expectedGoogleUrl, String expectedBingUrl,
            String expectedResult) throws InterruptedException {
        EditText resultText3 = tab.findViewById(R.id.resultText3);
        // Emptied first so waitFor waits for this translation rather than stopping at the previous
        // one.
        resultText3.setText("");
        ((EditText) tab.findViewById(R.id.originalText)).setText(text);
        tab.findViewById(R.id.translate).performClick();

        // The click loads both pages before any waiting, so their URLs can be checked at once.
        assertEquals(expectedGoogleUrl, shadowOf((WebView) tab.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(expectedBingUrl, shadowOf((WebView) tab.findViewById(R.id.webView2)).getLastLoadedUrl());
        assertEquals("Now Loading(^^)", ShadowToast.getTextOfLatestToast());
        waitFor(resultText3);
        assertEquals(expectedResult, resultText3.getText().toString());
    }

    @Test
    public void translateLoadsBothPagesForTheDirectionAndPutsTheGptResultInResult3() throws Exception {
        View tab = translateTab();

        // The text is percent-encoded as UTF-8 with the space as "+", and Japanese to Burmese puts
        // ja before my. The server's answer puts the target label in brackets before the text, so
        // the expected result shows which direction was sent.
        translate(tab, "おはよう ございます",
                "https://translate.google.com/?hl=en#ja/my/%E3%81%8A%E3%81%AF%E3%82%88%E3%81%86+"
                        + "%E3%81%94%E3%81%96%E3%81%84%E3%81%BE%E3%81%99",
                "https://www.bing.com/translator/?text=%E3%81%8A%E3%81%AF%E3%82%88%E3%81%86+"
                        + "%E3%81%94%E3%81%96%E3%81%84%E3%81%BE%E3%81%99&from=ja&to=my",
                "[ビルマ語:my] おはよう ございます");

        ((RadioButton) tab.findViewById(R.id.radioButton2)).setChecked(true);
        // With the second radio button the codes swap to my then ja, and the bracketed target
        // becomes "日本語:ja".
        translate(tab, "မင်္ဂလာပါ",
                "https://translate.google.com/?hl=en#my/ja/%E1%80%99%E1%80%84%E1%80%BA%E1%80%B9%E1%80%82"
                        + "%E1%80%9C%E1%80%AC%E1%80%95%E1%80%AB",
                "https://www.bing.com/translator/?text=%E1%80%99%E1%80%84%E1%80%BA%E1%80%B9%E1%80%82"
                        + "%E1%80%9C%E1%80%AC%E1%80%95%E1%80%AB&from=my&to=ja",
                "[日本語:ja] မင်္ဂလာပါ");
    }

    @Test
    public void finishedPagesRunTheBackendsExpressionsAndTheBridgeFillsTheResults() throws Exception {
        View tab = translateTab();
        WebView google = tab.findViewById(R.id.webView1);
        WebView bing = tab.findViewById(R.id.webView2);

        // Calling the client's page-finished hook directly triggers the same work as a finished
        // load.
        shadowOf(google).getWebViewClient().onPageFinished(google, "https://translate.google.com/");
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing the first page loads an expression into both pages, as javascript: URLs that
        // call the bridges by name.
        assertEquals("javascript:window.showHtml.showHTML(document.querySelector('span[lang]').innerHTML);",
                shadowOf(google).getLastLoadedUrl());
        assertEquals("javascript:window.showHtml2.showHTML2(document.getElementById('tta_output_ta').value);",
                shadowOf(bing).getLastLoadedUrl());

        Object googleBridge = shadowOf(google).getJavascriptInterface("showHtml");
        Method showHtml = googleBridge.getClass().getMethod("showHTML", String.class);
        // setAccessible lets the call go through even when the bridge class itself is not public.
        showHtml.setAccessible(true);
        // HTML of two spans split by wbr must reach resultText1 as the joined text without markup.
        showHtml.invoke(googleBridge, "<span title=\"\">မင်္ဂလာ</span><wbr><span title=\"\">ပါ</span>");
        Object bingBridge = shadowOf(bing).getJavascriptInterface("showHtml2");
        Method showHtml2 = bingBridge.getClass().getMethod("showHTML2", String.class);
        showHtml2.setAccessible(true);
        // The two bridges share one counter and skip every second call.
        showHtml2.invoke(bingBridge, "skipped");
        showHtml2.invoke(bingBridge, "မင်္ဂလာပါ");
        // The bridges post their results, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("မင်္ဂလာပါ", ((EditText) tab.findViewById(R.id.resultText1)).getText().toString());
        assertEquals("မင်္ဂလာပါ", ((EditText) tab.findViewById(R.id.resultText2)).getText().toString());

        // Error code -2 on the page must show the Wi-Fi toast.
        shadowOf(google).getWebViewClient().onReceivedError(google, -2, "offline", "https://translate.google.com/");
        assertEquals("Error!!! You need Wi-Fi(^^)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCloudCallPutsNothingIntoThePages() throws Exception {
        // A backend file that is not there makes the cloud call fail.
        System.setProperty("parse.data", "target/no-parse-backend.json");
        try {
            View tab = translateTab();
            WebView google = tab.findViewById(R.id.webView1);
            shadowOf(google).getWebViewClient().onPageFinished(google, "https://translate.google.com/");
            shadowOf(Looper.getMainLooper()).idle();
            // No page, webView3 included, receives any URL.
            assertNull(shadowOf(google).getLastLoadedUrl());
            assertNull(shadowOf((WebView) tab.findViewById(R.id.webView2)).getLastLoadedUrl());
            assertNull(shadowOf((WebView) tab.findViewById(R.id.webView3)).getLastLoadedUrl());
        } finally {
            System.clearProperty("parse.data");
        }
    }

    private static String translateWithGpt() throws InterruptedException {
        // The one-element array lets the lambda write the result, and "unset" tells a missing
        // callback apart from a null result.
        String[] result = {"unset"};
        // Languages are passed as labels with codes, the form the system message embeds.
        new GptTranslator().translate("こんにちは", "日本語:ja", "ビルマ語:my", "gpt-4", text -> result[0] = text);
        for (int i = 0; i < 100 && "unset".equals(result[0]); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void gptTranslatorHandsNullOnAnHttpErrorAndWithoutAKey() throws Exception {
        try {
            // A path the server does not serve gives a non-200 status, so the callback gets null.
            System.setProperty("gpt.url", chatUrl.replace(ChatCompletionsServer.PATH, "/v1/missing"));
            assertNull(translateWithGpt());
            System.setProperty("gpt.url", chatUrl);
            // Without a key the call returns null before any request is made.
            System.clearProperty("gpt.key");
            assertNull(translateWithGpt());
        } finally {
            // Restores both properties so the class's other tests see the server and key again.
            System.setProperty("gpt.url", chatUrl);
            System.setProperty("gpt.key", "test-key");
        }
    }
}
