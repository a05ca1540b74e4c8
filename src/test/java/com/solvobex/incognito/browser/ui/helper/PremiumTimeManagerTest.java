/*
 * Checks, under Robolectric, that PremiumTimeManager schedules one exact RTC wake-up alarm,
 * allowed while idle, at the premium end time. When that alarm's broadcast reaches the manager, it
 * clears the is_premium_time_given flag in the default SharedPreferences. Scheduling twice keeps a
 * single alarm, and a broadcast with an unrelated action leaves the flag set.
 */
package com.solvobex.incognito.browser.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumTimeManagerTest {
    private static final String KEY = "is_premium_time_given";

    private Context context;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the flag is already true when each test body runs.
        preferences.edit().putBoolean(KEY, true).commit();
    }

    @Test
    public void scheduledEndFiresAndEndsPremiumTime() throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        PremiumTimeManager.AlarmScheduler.scheduleEndNotifier(end - 30_000, context);
        PremiumTimeManager.AlarmScheduler.scheduleEndNotifier(end, context);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(manager).getScheduledAlarms();
        // Two schedules leave one alarm holding the later time, so rescheduling replaces the
        // earlier alarm rather than adding a second one.
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(end, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());

        alarm.operation.send();
        // send() only queues the broadcast, and idling the main looper delivers it to the receiver
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a default of true, this passes only if the receiver stored false, not if it merely
        // removed the key.
        assertFalse(preferences.getBoolean(KEY, true));
    }

    @Test
    public void otherActionLeavesPremiumTimeAlone() {
        context.sendBroadcast(new Intent("some_other_action").setClass(context, PremiumTimeManager.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With a default of false, this passes only if the flag is still stored as true.
        assertTrue(preferences.getBoolean(KEY, false));
    }
}
