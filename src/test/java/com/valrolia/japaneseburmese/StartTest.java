/*
 * Checks what a start produces: both tabs with their labels, every control of the Translate tab,
 * and an options menu. After consent it also expects a single start of each ad library and one
 * request for the missing permissions, whose results are logged.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.PopupMenu;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import com.valrolia.japanese_burmesetranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Counts log lines under a tag whose message starts with the given text.
     */
    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void startShowsBothTabsAndTheTranslateFields() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals("Translate", shadowOf(shadowOf(tabHost).getSpecByTag("tab1")).getIndicatorLabel());
        assertEquals("History", shadowOf(shadowOf(tabHost).getSpecByTag("tab2")).getIndicatorLabel());
        Fragment translateTab = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        for (int id : new int[] {R.id.originalText, R.id.radioButton1, R.id.radioButton2, R.id.translate,
                R.id.delete, R.id.save1, R.id.resultText1, R.id.resultText2, R.id.resultText3, R.id.fab}) {
            assertNotNull(translateTab.requireView().findViewById(id));
        }
        // onCreateOptionsMenu must accept a menu made without an anchor view and return true.
        assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, null).getMenu()));
    }

    @Test
    public void consentStartsTheAdsOnceAndTheMissingPermissionsAreRequestedAndLogged() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Exactly one start of each ad library shows that initialization is not repeated.
        assertEquals(1, logged("Ads", "MobileAds initialized"));
        assertEquals(1, logged("AppLovinSdk", "initialized"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 123 must match the one passed back to onRequestPermissionsResult below.
        assertEquals(123, request.requestCode);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};
        // Order matters, because the arrays are compared element by element.
        assertArrayEquals(asked, request.requestedPermissions);

        activity.onRequestPermissionsResult(123, asked, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // These three results, one of them denied, must produce two log lines under "Permission".
        assertEquals(2, ShadowLog.getLogsForTag("Permission").size());
    }
}
