/*
 * Shows the first rating dialog, which holds a row of star checkboxes and the Rate and Later
 * buttons. The chosen rating is kept in the @State field rate, so a restored action checks the
 * same stars again when the dialog is shown. Pressing Rate with no star chosen only reveals a hint
 * view. With a star chosen and an active connection, it reports the rating, detaches the informer,
 * hands the rating to SmartRatePresenter.onRatingSubmitted and finishes. With no connection it
 * only shows a toast. Later and cancel both report smart_rate_later and end in attachToUi, which
 * calls the presenter's onLater and finishes.
 */
package ru.yandex.blackwolf.smartrate

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.evernote.android.state.State
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.commonactions.ActionRecovery
import ru.yandex.blackwolf.commonactions.LongAction
import ru.yandex.blackwolf.stats.AnalyticsAgent
import ru.yandex.blackwolf.util.AlertDialogFragment

/**
 * Отображение начального диалога для оценки приложения
 */
class ShowSmartRateDialogAction @ActionRecovery constructor(activity: FragmentActivity) :
        LongAction(activity) {

    /**
     * 0 means no star has been chosen. Otherwise it holds the count of checked stars, because
     * setRateStars stores index plus one.
     */
    @State
    var rate: Int = 0

    @Inject
    lateinit var smartRatePresenter: SmartRatePresenter

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    @Inject
    lateinit var analyticsAgent: AnalyticsAgent

    init {
        // Runs for every instance, including ones created by recovery through the annotated
        // constructor.
        DialogActionHandlerKey.INSTANCE.getFromContext(appContext).handleSmartRateDialog(this)
    }

    override fun onCreated() {
        runWhenResumed(::showSmartRateDialog)
    }

    override fun onAttached() {
        showSmartRateDialog()
    }

    private fun showSmartRateDialog() {
        val fragment = attachFragmentMarkerDialog()
        fragment.setOnShowListener(checkNotNull(informer))
        registerDialog(fragment);
        analyticsAgent.reportEvent("smart_rate_show");
    }

    /**
     * This is the shared exit for Later and cancel. It detaches the informer before finishing, in
     * the same order as a submitted rating.
     */
    private fun attachToUi() {
        detachInformer()
        smartRatePresenter.onLater()
        finish()
    }

    private fun attachFragmentMarkerDialog(): AlertDialogFragment {
        return AlertDialogFragment.Builder(requireActivity(), "smart_rate")
            .setThemeId(R.style.TransparentDialog)
            .setViewId(R.layout.v_smart_rate)
            .setOnCancelListener(checkNotNull(cancelListener))
            .build();
    }

    // Обе кнопки диалога передаются в один обработчик, который различает их по коду кнопки
    private fun requireClickListener(): DialogInterface.OnClickListener {
        return checkNotNull(clickListener)
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        analyticsAgent.reportEvent("smart_rate_later", "outside")
        attachToUi()
    }

    override fun onPositiveButton(dialogFragment: AlertDialogFragment) {
        // A rating of zero blocks submission and only makes the hint view visible, leaving the
        // dialog open.
        if (rate == 0) {
            val dialog = checkNotNull(dialogFragment.alertDialog);
            val checkRate = dialog.findViewById<TextView>(ViewIds.Id.checkRateAlertView)!!
            checkRate.visibility = View.VISIBLE
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo;
            // A null activeNetworkInfo counts as offline. The dialog then stays open with rate
            // kept, so the user can press Rate again.
            if (networkInfo != null && networkInfo.isConnected) {
                analyticsAgent.reportEvent("smart_rate_tapped", rate.toString())
                detachInformer()
                smartRatePresenter.onRatingSubmitted(rate)
                finish()
            } else {
                showToastRes(R.string.smart_rate_connection_error)
            }
        }
    }

    override fun onNegativeButton(dialog: AlertDialogFragment) {
        analyticsAgent.reportEvent("smart_rate_later", "button")
        attachToUi()
    }


    override fun onDialogShown(fragment: AlertDialogFragment, dialog: AlertDialog) {
        val width = appContext.getResources()
            .getDimensionPixelSize(R.dimen.smart_rate_dialog_width)
        FullScreenDialogHelper.applyFullScreen(dialog, width)
        dialog.findViewById<Button>(ViewIds.Id.btnRate)!!
            .setOnClickListener { requireClickListener().onClick(fragment, DialogInterface.BUTTON_POSITIVE) }
        dialog.findViewById<Button>(ViewIds.Id.btnLater)!!
            .setOnClickListener { requireClickListener().onClick(fragment, DialogInterface.BUTTON_NEGATIVE) }

        // Инициализация звездочек рейтинга.
        val layout = dialog.findViewById<LinearLayout>(ViewIds.Id.smartRateStars)!!;
        // Every child of smartRateStars is treated as a star, and each one passes its own position
        // to setRateStars.
        for (i in 0 until layout.childCount) {
            // Copies the loop index so each listener keeps the position of its own star.
            val c = i;
            val addBtn = layout.getChildAt(i);
            addBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    setRateStars(layout, c);
                }
            });
        }
        // Restores the saved choice, for example rate 4 gives index 3 and checks children 0 to 3.
        if (rate != 0) {
            setRateStars(layout, rate - 1);
        }
    }

    private fun setRateStars(layout: ViewGroup, checkedStarIndex: Int) {
        rate = checkedStarIndex + 1;
        for (i in 0 until layout.childCount) {
            // Each child is cast to CheckBox, so any other kind of view in this layout throws
            // ClassCastException.
            val star = layout.getChildAt(i) as CheckBox;
            // Checks stars up to and including the tapped one. Tapping index 1 in a row of five
            // checks 0 and 1, unchecks 2 to 4, and sets rate to 2.
            if (i <= checkedStarIndex) {
                star.setChecked(true);
            } else {
                star.setChecked(false);
            }
        }
    }
}
