/*
 * Gives the app one way to write boolean settings into its default SharedPreferences, reached
 * through the deprecated android.preference PreferenceManager, which is why deprecation warnings
 * are suppressed.
 */
@file:Suppress("DEPRECATION")

package com.solvobex.incognito.browser.ui.helper

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The app's settings, kept in its default SharedPreferences. */
class PreferenceStore private constructor(private val preferences: SharedPreferences) {

    fun setBoolean(key: String, value: Boolean) {
        // apply() saves to disk in the background, but a read right after still sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        fun instance(context: Context): PreferenceStore =
            PreferenceStore(PreferenceManager.getDefaultSharedPreferences(context.applicationContext))
    }
}
