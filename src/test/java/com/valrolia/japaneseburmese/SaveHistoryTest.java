/*
 * Checks saving phrases on the Translate tab, listing them on the History tab and opening one on
 * the History screen, and the delete button. FIELDS lists the four text fields in the order they
 * are stored. fill and the History checks map texts to fields by that index.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.valrolia.japanese_burmesetranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveHistoryTest {
    /**
     * Original first, then the three results, matching the tab-separated order in "StringItem".
     */
    private static final int[] FIELDS = {R.id.originalText, R.id.resultText1, R.id.resultText2, R.id.resultText3};

    private static View tab(MainActivity activity, String tag) {
        // Idles first, so a tab change made just before has taken effect when the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /**
     * Needs at least four texts; any extra ones are ignored.
     */
    private static void fill(View tab, String... texts) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) tab.findViewById(FIELDS[i])).setText(texts[i]);
        }
    }

    private static long interstitialLoads() {
        // Counts log lines rather than ad objects, so callers compare a before and an after value.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Interstitial load")).count();
    }

    @Test
    public void savedPhrasesAreListedOnTheHistoryTabAndOpenOnTheHistoryScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabHost tabHost = activity.findViewById(android.R.id.tabhost);

        fill(tab(activity, "tab1"), "おはよう", "မင်္ဂလာနံနက်ခင်းပါ", "မင်္ဂလာပါ", "နံနက်ခင်းပါ");
        long loads = interstitialLoads();
        tab(activity, "tab1").findViewById(R.id.save1).performClick();
        // Saving switches to the History tab, index 1.
        assertEquals(1, tabHost.getCurrentTab());
        // the free variant has no interstitial loaded: it says so and loads one
        assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, interstitialLoads());

        tabHost.setCurrentTab(0);
        // The second result is left empty to show how an empty field is stored.
        fill(tab(activity, "tab1"), "こんばんは", "ညနေခင်းပါ", "", "မင်္ဂလာညနေခင်းပါ");
        tab(activity, "tab1").findViewById(R.id.save1).performClick();
        // The second phrase is appended after the first, and the empty result appears as the text
        // "null".
        assertEquals("おはよう\tမင်္ဂလာနံနက်ခင်းပါ\tမင်္ဂလာပါ\tနံနက်ခင်းပါ\tこんばんは\tညနေခင်းပါ\tnull\tမင်္ဂလာညနေခင်းပါ",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("StringItem", null));

        ListView historyList = (ListView) tab(activity, "tab2");
        assertEquals(2, historyList.getAdapter().getCount());
        assertEquals("おはよう", historyList.getAdapter().getItem(0));
        // Position 1 is the second phrase, so History must show the evening phrase, "null"
        // included.
        historyList.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        View history = Robolectric.buildActivity(History.class, opened).setup().get()
                .findViewById(android.R.id.content);
        String[] expected = {"こんばんは", "ညနေခင်းပါ", "null", "မင်္ဂလာညနေခင်းပါ"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(expected[i], ((EditText) history.findViewById(FIELDS[i])).getText().toString());
        }
    }

    @Test
    public void aFirstPhraseWithNoOriginalKeepsItsFourFields() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        fill(tab(activity, "tab1"), "", "a", "b", "c");
        tab(activity, "tab1").findViewById(R.id.save1).performClick();
        // An empty original still takes its field, so the value starts with a tab and splits back
        // into four fields.
        assertEquals("\ta\tb\tc", PreferenceManager.getDefaultSharedPreferences(activity).getString("StringItem", null));
    }

    @Test
    public void deleteEmptiesTheFieldsAndResetsTheDirection() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View tab = tab(activity, "tab1");
        fill(tab, "こんにちは", "a", "b", "c");
        ((RadioButton) tab.findViewById(R.id.radioButton2)).setChecked(true);

        tab.findViewById(R.id.delete).performClick();

        for (int field : FIELDS) {
            assertEquals("", ((EditText) tab.findViewById(field)).getText().toString());
        }
        // Delete sets the direction back to the first radio button.
        assertTrue(((RadioButton) tab.findViewById(R.id.radioButton1)).isChecked());
    }
}
