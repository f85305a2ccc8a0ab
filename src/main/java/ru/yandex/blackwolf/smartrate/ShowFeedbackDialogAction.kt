/*
 * Shows the low-rating feedback form as a dialog fragment and uploads what the user types. The
 * action gets the user's email from its public constructor and keeps it in a @State field, because
 * a recovered action comes back through the private constructor, which does not set it. It is
 * shown either after the action is resumed (onCreated) or straight away (onAttached), and both
 * paths build, register and report the dialog. onDialogShown sizes the dialog and wires its Close
 * and Send buttons to the shared click listener. Send locks the form until the upload callback
 * either finishes the action or unlocks the form with an error toast.
 */
package ru.yandex.blackwolf.smartrate

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.evernote.android.state.State
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.commonactions.ActionRecovery
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.feedback.form.FeedbackManager
import ru.yandex.blackwolf.feedback.form.FeedbackUploadParams
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment

/**
 * Отображение диалога для отправки отзыва по результатам SmartRate
 */
class ShowFeedbackDialogAction @ActionRecovery private constructor(activity: FragmentActivity) :
        LongAction(activity) {

    @State
    lateinit var userEmail: String;

    @Inject
    lateinit var feedbackManager: FeedbackManager

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    private lateinit var feedbackText: EditText;

    init {
        // Runs for both constructors, because the secondary one delegates to the private one
        // first.
        DialogActionHandlerKey.INSTANCE.getFromContext(appContext).handleFeedbackDialog(this)
    }

    constructor(userEmail: String, activity: FragmentActivity) : this(activity) {
        // Assigned only after init has run, so the handler registration above sees the action
        // before userEmail is set.
        this.userEmail = userEmail;
    }

    override fun onCreated() {
        runWhenResumed(::showFeedbackDialog)
    }

    override fun onAttached() {
        showFeedbackDialog()
    }

    private fun showFeedbackDialog() {
        val fragment = attachToUi()
        // checkNotNull throws IllegalStateException if informer is null, so informer must exist
        // before the dialog is shown.
        fragment.setOnShowListener(checkNotNull(informer))
        registerDialog(fragment);
        analyticsAgent.reportEvent("smart_rate_feedback_show");
    }

    private fun attachToUi(): AlertDialogFragment {
        return AlertDialogFragment.Builder(requireActivity(), "smart_feedback")
            .setThemeId(R.style.TransparentDialog)
            .setViewId(R.layout.v_smart_rate_feedback)
            .setOnCancelListener(checkNotNull(cancelListener))
            .build()
    }

    // Обе кнопки диалога передаются в один обработчик, который различает их по коду кнопки
    private fun requireClickListener(): DialogInterface.OnClickListener {
        // Checked when a button is clicked, not when the listeners are attached, so a null
        // listener fails only on the click.
        return checkNotNull(clickListener)
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        // The "outside" label separates a cancel from the "button" close in onNegativeButton,
        // which uses the same event name.
        analyticsAgent.reportEvent("smart_rate_feedback_close", "outside")
        finish();
    }

    override fun onPositiveButton(dialogFragment: AlertDialogFragment) {
        val dialog = checkNotNull(dialogFragment.alertDialog);
        // Locks the text field and both buttons before the upload so nothing can be edited or sent
        // twice while it is in flight.
        setFormEnabled(dialog, false);
        // The subject comes from the low-rate string resource, and the body is read from the text
        // field at the moment Send is pressed.
        val params = FeedbackUploadParams(
            userEmail,
            getString(R.string.feedback_low_rate),
            dialog.findViewById<EditText>(ViewIds.Id.textFeedback)!!.text.toString()
        );
        // On success the action finishes. On failure the form is unlocked with the typed text left
        // in place, so the user can retry.
        feedbackManager.submitFeedback(params) { isSuccess ->
            if (isSuccess) {
                analyticsAgent.reportEvent("smart_rate_feedback_sent");
                finish()
            } else {
                setFormEnabled(dialog, true);
                showToastRes(R.string.smart_rate_connection_error);
            }
        }
    }

    private fun setFormEnabled(dialog: Dialog, enabled: Boolean) {
        dialog.findViewById<EditText>(ViewIds.Id.textFeedback).isEnabled = enabled;
        dialog.findViewById<Button>(ViewIds.Id.btnClose).isEnabled = enabled;
        dialog.findViewById<Button>(ViewIds.Id.btnSend).isEnabled = enabled;
    }

    override fun onNegativeButton(dialog: AlertDialogFragment) {
        analyticsAgent.reportEvent("smart_rate_feedback_close", "button");
        finish()
    }

    /**
     * Runs each time the dialog is shown, so the width and button listeners are applied again
     * after the dialog is recreated.
     */
    override fun onDialogShown(fragment: AlertDialogFragment, dialog: AlertDialog) {
        val width = appContext.getResources()
            .getDimensionPixelSize(R.dimen.smart_rate_feedback_dialog_width)
        FullScreenDialogHelper.applyFullScreen(dialog, width)
        feedbackText = dialog.findViewById(ViewIds.Id.textFeedback)!!;
        // Close is sent as BUTTON_NEGATIVE and Send as BUTTON_POSITIVE, matching onNegativeButton
        // and onPositiveButton.
        dialog.findViewById<Button>(ViewIds.Id.btnClose)!!
            .setOnClickListener { requireClickListener().onClick(fragment, DialogInterface.BUTTON_NEGATIVE) }
        dialog.findViewById<Button>(ViewIds.Id.btnSend)!!
            .setOnClickListener { requireClickListener().onClick(fragment, DialogInterface.BUTTON_POSITIVE) }
    }
}
