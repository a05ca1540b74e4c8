/*
 * Ends a timed premium grant: scheduleEndNotifier sets a wake-up alarm for a wall-clock time, and
 * the alarm later broadcasts an action back to this receiver. onReceive then stores
 * is_premium_time_given as false. The alarm is the only link between the two, so the action string
 * must match on both sides.
 */
package com.solvobex.incognito.browser.ui.helper

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log

class PremiumTimeManager : BroadcastReceiver() {
    private var context: Context? = null

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("test", "onReceive: premium time manager")
        this.context = context
        // Any other or empty action is ignored and leaves the stored flag unchanged.
        if (!TextUtils.isEmpty(intent.action) && intent.action.equals("premium_time_end_notifier")) {
            // premium time has ended, save no time given in storage
            PreferenceStore.instance(context).setBoolean("is_premium_time_given", false)
        }
    }

    companion object AlarmScheduler {

        @SuppressLint("ObsoleteSdkInt")
        private fun setAlarm(time: Long, intent: PendingIntent, context: Context) {
            val manager = context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Uses the most exact call each API level offers; time is milliseconds since the
            // epoch, as RTC_WAKEUP expects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, intent)
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                manager.setAlarmClock(AlarmManager.AlarmClockInfo(time, null), intent)
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                manager.setExact(AlarmManager.RTC_WAKEUP, time, intent)
            else
                manager.set(AlarmManager.RTC_WAKEUP, time, intent)
        }

        fun scheduleEndNotifier(time: Long, context: Context) {
            val intent = Intent(context.applicationContext, PremiumTimeManager::class.java)
            intent.action = "premium_time_end_notifier"
            // Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier pending intent, so
            // scheduling again replaces the previous end time.
            val pendingIntent = PendingIntent.getBroadcast(context.applicationContext, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            setAlarm(time, pendingIntent, context)
        }
    }
}
