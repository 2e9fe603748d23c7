/*
 * Checks the copy and speak buttons on both the Translate tab and the History screen, and that
 * speech engines are shut down. Helpers click a button and assert either the clipboard or the
 * newest speech engine, together with the field turning red. The History screen is fed a
 * four-field phrase like the one the History tab sends.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.valrolia.japanese_burmesetranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CopySpeakTest {

    /**
     * Returns the Translate tab's root view of a fully set-up MainActivity; each call makes a new
     * activity.
     */
    private static View translateTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        return activity.getSupportFragmentManager().findFragmentByTag("tab1").requireView();
    }

    /** The History screen as the History tab starts it. */
    private static View historyScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class)
                .putExtra("sendMessage", "おはよう\tမင်္ဂလာပါ\tおはようございます\tမင်္ဂလာနံနက်ခင်းပါ");
        Activity history = Robolectric.buildActivity(History.class, intent).setup().get();
        // The content root, so button and field ids are looked up within the History layout.
        return history.findViewById(android.R.id.content);
    }

    private static void assertCopied(View screen, int button, int field, String expected) {
        screen.findViewById(button).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so the clipboard must hold a clip after the
        // click.
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Color.RED, ((EditText) screen.findViewById(field)).getCurrentTextColor());
    }

    private static void assertSpoken(View screen, int button, int field, int language, String expected,
            Locale locale) {
        screen.findViewById(button).performClick();
        assertEquals(Color.RED, ((EditText) screen.findViewById(field)).getCurrentTextColor());
        // The click opens a language picker; index 0 is Japanese and 1 is Burmese, as the items
        // assertion fixes.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select a language", dialog.getTitle().toString());
        assertArrayEquals(new CharSequence[] {"Japanese", "Burmese"}, dialog.getItems());
        dialog.clickOnItem(language);
        // Takes the newest engine, which assumes no other engine was created between setup and the
        // click.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(expected, shadowOf(speech).getLastSpokenText());
        assertEquals(locale, shadowOf(speech).getCurrentLanguage());
    }

    @Test
    public void copyPutsTheResultOnTheClipboardAndTurnsItRed() {
        View tab = translateTab();
        ((EditText) tab.findViewById(R.id.resultText1)).setText("မင်္ဂလာပါ");
        assertCopied(tab, R.id.copy1, R.id.resultText1, "မင်္ဂလာပါ");

        // On History the second result field holds the third stored field, so copy2 must give
        // "おはようございます".
        assertCopied(historyScreen(), R.id.copy2, R.id.resultText2, "おはようございます");
    }

    @Test
    public void speakReadsTheResultInThePickedLanguage() {
        View tab = translateTab();
        ((EditText) tab.findViewById(R.id.resultText3)).setText("こんにちは");
        assertSpoken(tab, R.id.voice3, R.id.resultText3, 0, "こんにちは", Locale.JAPANESE);

        // On History resultText1 holds the second stored field, read with the Burmese locale "my".
        assertSpoken(historyScreen(), R.id.voice1, R.id.resultText1, 1, "မင်္ဂလာပါ", new Locale("my"));
    }

    @Test
    public void theSpeechEngineOfAFormerViewAndOfTheLastAreShutDown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        // Leaving and returning to the Translate tab recreates its view, and with it a new speech
        // engine.
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(0);
        // Runs posted main-thread work, so the tab change has finished before the newest engine is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        assertTrue(shadowOf(first).isShutdown());

        // Destroying the activity must shut down the engine of the view shown last.
        controller.destroy();
        assertTrue(shadowOf(second).isShutdown());
    }
}
