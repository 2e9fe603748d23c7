/*
 * Checks the privacy screen reached from the Translate tab's button. Agreeing and disagreeing
 * store "true" or "false" under "isAgree", show a message, and schedule an alarm that starts
 * MainActivity again. The policy button opens the policy page in a viewer.
 */
package com.valrolia.japaneseburmese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valrolia.japanese_burmesetranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Opens the privacy screen with the FAB on the Translate tab. */
    private static PrivacyPolicy openFromFab() {
        // Opens the screen from a fresh MainActivity and asserts the started intent targets
        // PrivacyPolicy. It then builds that screen from the same intent, so its extras arrive
        // unchanged.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicy.class, opened).setup().get();
    }

    private static void assertRestartScheduled() {
        // The alarm's PendingIntent must wrap an intent for MainActivity.
        Intent restart = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void agreeAndDisagreeStoreTheAnswerAndScheduleTheRestart() {
        PrivacyPolicy privacy = openFromFab();
        privacy.findViewById(R.id.agreeBtn).performClick();
        // The answer is stored as a string, not a boolean.
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(privacy).getString("isAgree", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for agreeing to the privacy policy.", shadowOf(dialog).getMessage().toString());
        // Agreeing schedules nothing until the dialog is confirmed.
        assertEquals(0, alarms().getScheduledAlarms().size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work of the button click before the alarm is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertRestartScheduled();

        privacy = openFromFab();
        privacy.findViewById(R.id.disagreeBtn).performClick();
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(privacy).getString("isAgree", null));
        assertEquals("You did not agree to the privacy policy.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Disagreeing schedules the restart without any dialog button being pressed.
        assertRestartScheduled();

        privacy.findViewById(R.id.privacyBtn).performClick();
        // The browser intent must be a plain view action with the policy page address as its data.
        Intent browser = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://privacy-policy.example/policy.html", browser.getDataString());
    }
}
