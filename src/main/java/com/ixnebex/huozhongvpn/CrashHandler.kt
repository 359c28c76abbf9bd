/*
 * Records uncaught exceptions and relaunches the app. setupCrashHandler installs a process-wide
 * handler that turns the throwable into a CrashInfo, serializes it to JSON, writes it
 * synchronously under two keys in the "app_prefs" shared preferences, then calls the caller's
 * onCrash callback and ends the process. restartApp schedules the launch activity through
 * AlarmManager about 100 ms ahead, so the top-level restartApp can kill the process right after
 * and the launch still happens.
 */
package com.ixnebex.huozhongvpn

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Restarts the app: the launch activity is scheduled in a fresh task and this process ends. */
fun restartApp() {
    CrashHandler(AppContextHolder.context).restartApp()
    // The kill must follow the scheduling call, because the alarm is held by the system and
    // outlives this process.
    android.os.Process.killProcess(android.os.Process.myPid())
}

class CrashHandler(private val context: Context) {
    
    fun restartApp() {
        // Returns null when the package has no launch activity; the safe call then skips adding
        // the flags.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops any old activities so the app starts fresh.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        
        // ONE_SHOT lets the intent fire only once, and recent Android versions require a
        // mutability flag such as IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC uses wall-clock time and does not wake a sleeping device, so the launch fires at now
        // plus 100 ms or at the next wake.
        alarmManager.set(
            AlarmManager.RTC,
            System.currentTimeMillis() + 100,
            pendingIntent
        )
    }

    fun setupCrashHandler(onCrash: () -> Unit) {
        // Replaces any earlier default handler without chaining to it, so this code alone handles
        // uncaught exceptions on threads that have no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            val crashInfo = throwable.toCrashInfo(thread.name)
            
            // Saving runs inside its own try, so a serialization or write failure still lets
            // logging, onCrash and the kill run.
            try {
                val sharedPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                val logJson = Json { 
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
                val jsonString = logJson.encodeToString(crashInfo)
                
                // Log to system console before saving (for debugging)
                Log.e("CrashHandler", "[CrashHandler] Saving crash JSON: ${jsonString.take(200)}...")
                
                // Use commit() instead of apply() to ensure data is written synchronously
                val crashSaved = sharedPrefs.edit()
                    .putString("uncaught_exception", jsonString)
                    .commit()
                
                // The same JSON is stored under a second key; each commit returns whether its
                // write succeeded.
                val crashSavedForDev = sharedPrefs.edit()
                    .putString("uncaught_exception_dev", jsonString)
                    .commit()
                
                Log.e("CrashHandler", "[CrashHandler] Crash saved successfully: $crashSaved")
                Log.e("CrashHandler", "[CrashHandler] Crash saved for dev successfully: $crashSavedForDev")
                
                // Reading back right after commit shows in the log whether each key actually holds
                // a value.
                val verifySaved = sharedPrefs.getString("uncaught_exception", null)
                val verifySavedForDev = sharedPrefs.getString("uncaught_exception_dev", null)
                Log.e("CrashHandler", "[CrashHandler] Verification - crash saved: ${verifySaved != null}")
                Log.e("CrashHandler", "[CrashHandler] Verification - crash saved for dev: ${verifySavedForDev != null}")
            } catch (e: Exception) {
                // Log save failure to system console for debugging
                Log.e("CrashHandler", "[CrashHandler] Failed to save crash info", e)
            }

            // Also log the original exception
            Log.e("CrashHandler", "[CrashHandler] Uncaught exception in thread ${thread.name}", throwable)

            // Runs after the save, so the callback runs once the crash JSON has been written or
            // the write has failed.
            onCrash()
            
            // Wait for synchronous operation to complete
            try {
                // If the sleep is interrupted, the rest of the 500 ms wait is skipped and the
                // process is killed at once.
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                // Ignore
            }
            
            // Kill process
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
    }
}
