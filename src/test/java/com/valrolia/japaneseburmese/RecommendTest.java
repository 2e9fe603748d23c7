/*
 * Checks the start counter that shows a recommendation dialog. With the default backend, the fifth
 * start shows it and its positive button opens the blog page. A backend without the download
 * object leaves the counter at zero and shows nothing.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The dialog appears through posted work, so the main looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void everyFifthStartRecommendsTheBlog() {
        for (int i = 1; i <= 4; i++) {
            start();
            // The count carries across activities within a test through shared preferences, so
            // starts one to four show nothing and the fifth does.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        MainActivity fifth = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Recommend(^^)", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent blog = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals("https://blog.example/category/chinese/", blog.getDataString());
    }

    @Test
    public void aBackendWithoutTheDownloadObjectCountsNothing() throws Exception {
        File data = File.createTempFile("parse-backend", ".json");
        // A backend file whose "Number" class is empty and which has no functions.
        Files.write(data.toPath(), "{\"classes\": {\"Number\": []}, \"functions\": {}}".getBytes("UTF-8"));
        // Points the app at this file for the following starts; finally clears it so later tests
        // use the default backend.
        System.setProperty("parse.data", data.getPath());
        try {
            for (int i = 1; i <= 5; i++) {
                start();
            }
        } finally {
            System.clearProperty("parse.data");
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // "START" staying 0 after five starts shows that no start was counted.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("START", 0));
    }
}
