package com.belrofen.fapwatch.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belrofen.fapwatch.R
import com.belrofen.fapwatch.counter.CounterActivity
import com.belrofen.fapwatch.data.model.Milestone

object NotificationUtil {

    /**
     * A fixed ID means each new milestone replaces the previous notification instead of stacking.
     */
    private const val NOTIFICATION_ID = 1
    private const val CHANNEL_ID = "nfc-notification-channel"

    fun notifyUserOfNewMilestone(context: Context, milestone: Milestone) {
        // Runs on every call so the channel exists before posting on API 26+; registering an
        // existing channel ID again does not create a duplicate.
        createNotificationChannel(context)

        // Create an explicit intent for an Activity in your app
        val intent = Intent(context, CounterActivity::class.java)
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, 0)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.milestone_noti)
            .setContentTitle("Congratulation!")
            .setContentText("You've reached a new milestone: ${milestone.title}")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            // Set the intent that will fire when the user taps the notification
            .setContentIntent(pendingIntent)
            // Automatically remove the notification when the user taps it.
            .setAutoCancel(true)

        with(NotificationManagerCompat.from(context)) {
            // notificationId is a unique int for each notification that you must define
            notify(NOTIFICATION_ID, builder.build())
        }
    }

    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val descriptionText = context.getString(R.string.channel_description)
            // Matches PRIORITY_HIGH, which the builder uses below API 26; once created, users may
            // lower a channel's importance and the app cannot raise it again.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system.
            val notificationManager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }
}
