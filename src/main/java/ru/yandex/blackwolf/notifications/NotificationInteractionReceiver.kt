/*
 * A broadcast receiver for notification interactions. Its companion builds the PendingIntents for
 * deletion, tap and button presses, and each one is aimed back at this receiver with an action
 * string and extras. When an intent arrives, handleIntent dispatches by action and reports an
 * analytics event; for taps and buttons it also starts a NotificationTappedCommandRequest. The
 * injected fields are set only in shouldHandle, so they can be used only after it has run.
 */
package ru.yandex.blackwolf.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import ru.yandex.blackwolf.AppComponent
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.NotificationId
import ru.yandex.blackwolf.app.BaseBroadcastReceiver
import ru.yandex.blackwolf.app.ComponentLocator
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.stats.AnalyticsAgent

class NotificationInteractionReceiver : BaseBroadcastReceiver() {

    @Inject lateinit var analyticsAgent: AnalyticsAgent
    @Inject lateinit var commandStarter: RequestListener

    /**
     * Injects the analytics and request fields from AppComponent and accepts every intent.
     */
    override fun shouldHandle(componentService: ComponentLocator): Boolean {
        componentService.getComponent(AppComponent::class.java).inject(this)
        return true
    }

    override fun onReceive(context: Context, intent: Intent) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onReceive(context, intent)
    }

    /**
     * The event name is the prefix, then the id's string form, then "_" plus the extra info when
     * given (the action id, for buttons).
     */
    private fun trackEvent(eventName: String, id: NotificationId, additionalInfo: String? = null) {
        analyticsAgent.reportEvent("$eventName$id${if (additionalInfo != null) "_$additionalInfo" else ""}")
    }

    private fun logReceive(intent: Intent) {
        // A missing id extra falls back to the id of UNKNOWN_NOTIFICATION before valueOf maps it
        // back.
        val id = intent.getIntExtra(KEY_ID, NotificationId.UNKNOWN_NOTIFICATION.id).let(NotificationId.Companion::valueOf)
        // A deletion is only reported; no command is started.
        trackEvent(NOTIFICATION_CLOSED_EVENT, id)
    }

    private fun onNotificationTapped(intent: Intent) {
        val id = intent.getIntExtra(KEY_ID, NotificationId.UNKNOWN_NOTIFICATION.id).let(NotificationId.Companion::valueOf)
        trackEvent(NOTIFICATION_CLICKED_EVENT, id)
        // Leaves extras null and actionId at -1, which are the request defaults for a plain tap.
        commandStarter.onRequest(NotificationTappedCommandRequest(id))
    }

    private fun onNotificationButton(intent: Intent) {
        val id = intent.getIntExtra(KEY_ID, NotificationId.UNKNOWN_NOTIFICATION.id).let(NotificationId.Companion::valueOf)
        val extras = intent.getBundleExtra(KEY_EXTRAS)
        // Gives -1 when the extra is absent, and the handler treats -1 like a plain tap.
        val actionId = intent.getIntExtra(KEY_ACTION_ID, -1)
        trackEvent(NOTIFICATION_ACTION_CLICKED_EVENT, id, "$actionId")
        commandStarter.onRequest(NotificationTappedCommandRequest(id, extras, actionId))
    }

    override fun handleIntent(intent: Intent) {
        // Any action other than the three below is ignored.
        when(intent.action) {
            ACTION_NOTIFICATION_DELETED -> logReceive(intent)
            ACTION_NOTIFICATION_TAPPED -> onNotificationTapped(intent)
            ACTION_NOTIFICATION_BUTTON -> onNotificationButton(intent)
        }
    }

    companion object {
        /**
         * These action strings are set by buildIntent and matched in handleIntent.
         */
        private const val ACTION_NOTIFICATION_DELETED = "ru.yandex.blackwolf.action.NOTIFICATION_DELETED"
        private const val ACTION_NOTIFICATION_TAPPED = "ru.yandex.blackwolf.action.NOTIFICATION_TAPPED"
        private const val ACTION_NOTIFICATION_BUTTON = "ru.yandex.blackwolf.action.NOTIFICATION_BUTTON"

        private const val NOTIFICATION_CLICKED_EVENT = "notification/clicked/"
        private const val NOTIFICATION_ACTION_CLICKED_EVENT = "notification/action_clicked/"
        private const val NOTIFICATION_CLOSED_EVENT = "notification/closed/"

        /**
         * These extra keys are written by the create functions and read by the handlers above.
         */
        private const val KEY_ID = "notification_id"
        private const val KEY_ACTION_ID = "action_id"
        private const val KEY_EXTRAS = "extras"

        @JvmStatic
        fun createDeletedIntent(context: Context, id: NotificationId): PendingIntent =
            buildIntent(
                context,
                NotificationCodes.tappedRequestCode(id),
                ACTION_NOTIFICATION_DELETED
            ) { intent ->
                intent.putExtra(KEY_ID, id.id)
            }

        @JvmStatic
        fun createButtonIntent(
            context: Context,
            id: NotificationId,
            actionId: Int,
            extras: Bundle?
        ): PendingIntent = buildIntent(
                context,
                NotificationCodes.buttonRequestCode(id, actionId),
                ACTION_NOTIFICATION_BUTTON
            ) { intent ->
                intent.putExtra(KEY_ID, id.id)
                intent.putExtra(KEY_ACTION_ID, actionId)
                // Extras are put only when present, so getBundleExtra returns null on the
                // receiving side otherwise.
                if (extras != null) {
                    intent.putExtra(KEY_EXTRAS, extras)
                }
            }


        @JvmStatic
        fun createTappedIntent(context: Context, id: NotificationId): PendingIntent =
            buildIntent(
                context,
                NotificationCodes.deletedRequestCode(id),
                ACTION_NOTIFICATION_TAPPED
            ) { intent ->
                intent.putExtra(KEY_ID, id.id)
            }

        /**
         * Builds an explicit broadcast to this receiver. The request code keeps apart
         * PendingIntents whose intents differ only in their extras. FLAG_CANCEL_CURRENT cancels a
         * matching existing PendingIntent so that the new extras apply.
         */
        private fun buildIntent(
            context: Context,
            requestCode: Int,
            action: String,
            block: (Intent) -> Unit
        ) = Intent(context, NotificationInteractionReceiver::class.java)
            .setAction(action)
            .apply(block)
            .let { intent ->
                PendingIntent.getBroadcast(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            }
    }
}
