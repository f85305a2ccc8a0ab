/*
 * Shows the PIN entry screen, which accepts either a four-digit PIN typed on the custom keyboard
 * or a fingerprint. Dependencies arrive through the user component in onCreate and views through
 * ButterKnife in onCreateView; onActivityCreated then wires the keyboard and starts watching for a
 * corrupted PIN. Each onResume creates a fresh CancellationSignal and, if the PIN is enabled, may
 * start fingerprint listening, which onPause cancels. A matching PIN or fingerprint marks the PIN
 * as entered on the lock controller and finishes the activity, possibly after asking whether to
 * restore fingerprint use. A corrupted PIN or the clear-PIN link leads to a dialog whose
 * confirmation logs out all accounts.
 */
package ru.yandex.blackwolf.pin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evernote.android.state.State;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.pin.ui.Keyboard;
import ru.yandex.blackwolf.pin.ui.PinView;
import ru.yandex.blackwolf.settings.LogoutAsyncTask;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.Throwables;

/**
 * Serves as the listener for its own dialogs (telling them apart by fragment tag), for dialog
 * cancellation and for PinView changes.
 */
public final class EnterPinFragment extends androidx.fragment.app.Fragment
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, PinView.PinChangeListener {
    private static final String TAG = "EnterPinFragment";
    /**
     * onClick and onCancel switch on these tags to tell which dialog answered.
     */
    private static final String CLEAR_PIN_DIALOG_TAG = "clear_pin_dialog";
    private static final String CORRUPTED_PIN_DIALOG_TAG = "corrupted_pin_dialog";
    private static final String FINGERPRINT_RESTORE_DIALOG_TAG = "fingerprint_restore_dialog";

    @Inject
    PinLockController session;

    /**
     * A Provider rather than an instance, so a DropAllAccounts task is only obtained when a
     * removal is confirmed.
     */
    @Inject
    Provider<DropAllAccounts> dropAllAccountsProvider;

    @Inject
    PinCodeHelper pinManager;

    @BindView(R.id.clear_pin)
    View clearPinView;

    @Inject
    AnalyticsAgent statsTracker;

    @Inject
    SettingsManager fingerprintSettings;

    @Inject
    FingerprintHelper fingerprintManager;

    @Inject
    FingerprintHelper2 fingerprintAvailability;

    @BindView(R.id.pin_view)
    PinView pinView;

    @BindView(R.id.keyboard_grid)
    Keyboard keyboard;

    /**
     * Read once in onActivityCreated; it decides both canUseFingerprint and whether the restore
     * dialog appears after a correct PIN.
     */
    boolean hasFingerprint;

    /**
     * Main-thread handler used only for the delayed fingerprint button color reset; onDestroyView
     * clears its callbacks so no reset runs against an unbound keyboard.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Non-null only from onResume until the next cancelFingerprint; isCancellationRequested treats
     * null as cancelled, so fingerprint callbacks arriving after onPause are ignored.
     */
    private androidx.core.os.CancellationSignal cancellationSignal;

    /**
     * Collects the Rx subscriptions of this fragment; onDestroyView unsubscribes all of them at
     * once.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Kept separately so onPause can remove just the fingerprint listening subscription and leave
     * the others running.
     */
    private rx.Subscription fingerprintAuthSubscription;

    /**
     * Restored by the generated StateSaver, so the clear-PIN link reappears after recreation.
     */
    @State
    boolean isClearPinTextVisible;

    /**
     * Once true, it keeps onPinStateChanged from starting fingerprint listening, including after
     * recreation.
     */
    @State
    boolean isPinCorrupted;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        pinView.setPinChangeListener(this);
        keyboard.setButtonListener(new ru.yandex.blackwolf.pin.ui.PinViewKeyListener(pinView));

        hasFingerprint = fingerprintManager.hasFingerprint();

        // When the PIN may be corrupted, the fingerprint button is hidden outright. Otherwise its
        // visibility follows each fingerprint state emission, with the work on the io scheduler
        // and the updates on the main thread.
        if (!pinManager.isPinMayBeCorrupted()) {
            if (canUseFingerprint()) {
                subscriptions.add(fingerprintManager.observeFingerprintState()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::updateFingerprintButton, Throwables::unwrap)
                );
            } else {
                setFingerprintVisible(false);
            }
        } else {
            setFingerprintVisible(false);
        }

        // Reapplies the restored flag to the freshly bound view.
        if (isClearPinTextVisible) {
            clearPinView.setVisibility(View.VISIBLE);
        }

        // The corrupted-PIN dialog appears whenever needsPinCheck emits true.
        subscriptions.add(pinManager.needsPinCheck()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showCorruptedDialogIf, Throwables::unwrap));
    }

    // fingerprint state 0 means fingerprint authentication can start
    private Boolean isFingerprintReady(Integer fingerprintState) {
        // Also false once listening was cancelled, so a late state emission after onPause does not
        // start authentication.
        return !isCancellationRequested() && fingerprintState == 0;
    }

    private void listenForFingerprint(Integer fingerprintState) {
        // The state argument is not read; authentication is tied to the current
        // cancellationSignal, so cancelFingerprint stops it.
        fingerprintManager.authenticate(new FingerprintCallback(), cancellationSignal);
    }

    private void updateFingerprintButton(Integer fingerprintState) {
        setFingerprintVisible(fingerprintState == 0);
    }

    private void setFingerprintVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space, so the keyboard grid does not
        // shift.
        keyboard.setFingerprintButtonVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setClearPinTextVisible(boolean b) {
        // The flag is stored as well as applied, so the StateSaver keeps it across recreation.
        isClearPinTextVisible = b;
        clearPinView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    private void showCorruptedDialogIf(Boolean isPinCorrupted) {
        if (isPinCorrupted) {
            showCorruptedPinDialog();
        }
    }

    @Override
    public void onPinChanged(String pinCode) {
        // Any edit hides the clear-PIN link; it comes back only after a failed check.
        setClearPinTextVisible(false);

        // a full pin has 4 digits
        if (pinCode.length() == 4) {
            verifyPin(pinCode);
        }
    }

    public void verifyPin(String pinCode) {
        // The check runs on the io scheduler and its result is handled on the main thread; any
        // error goes to onLoadError, which finishes the activity.
        subscriptions.add(pinManager.verifyPinForAccounts(pinCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPinCheckResult, this::onLoadError)
        );
    }

    private void onPinCheckResult(PinCodeHelper.PinCheckResult pinCheckResult) {
        if (pinCheckResult.isMatched()) {
            // For example, a matching PIN with hasFingerprint true and fingerprint enabled in
            // settings opens the restore dialog; otherwise the session is reset at once.
            handleFingerprintRestore();
        } else {
            // On a mismatch the entered digits are cleared for another try, and the clear-PIN link
            // is offered.
            setClearPinTextVisible(true);
            pinView.clear();

            // status 2 means the stored pin is corrupted
            if (pinCheckResult.getStatus() != 2) {
                showEnterPinErrorToast();
            } else {
                showCorruptedPinDialog();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startFingerprintAuth() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "startFingerPrintAuth(), instance = " + toString());
        }

        // The filter passes every ready state while listening is not cancelled, and each emission
        // that passes calls listenForFingerprint again.
        fingerprintAuthSubscription = fingerprintManager.observeFingerprintState()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .filter(this::isFingerprintReady)
                        .subscribe(this::listenForFingerprint, Throwables::unwrap);
        subscriptions
                .add(fingerprintAuthSubscription);
    }

    private void cancelFingerprint() {
        // Nulling the signal makes isCancellationRequested true until onResume builds a new one; a
        // second call does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private void showEnterPinErrorToast() {
        // getActivity can be null when an async result arrives after the fragment has detached, so
        // the toast is skipped.
        FragmentActivity a = getActivity();
        if (a != null) {
            Toast.makeText(a, R.string.enter_pin_error_toast, Toast.LENGTH_LONG).show();
        }
    }

    private void showFingerprintErrorToast(String message) {
        FragmentActivity a = getActivity();
        if (a != null) {
            Toast.makeText(a, message, Toast.LENGTH_LONG).show();
        }
    }

    private void showCorruptedPinDialog() {
        // Set first, so that onPinStateChanged will not restart fingerprint listening; listening
        // is cancelled because the dialog offers only the reset button and cannot be dismissed.
        isPinCorrupted = true;
        cancelFingerprint();
        new AlertDialogFragment.Builder(requireActivity(), CORRUPTED_PIN_DIALOG_TAG)
                .setMessageId(R.string.corrupted_pin_dialog_message)
                .setPositiveButton(R.string.corrupted_pin_dialog_reset, this)
                .setCancelable(false)
                .show();
    }

    @OnClick(R.id.clear_pin)
    public void onClearPin() {
        // Confirming this dialog leads to onClick with the clear-PIN tag, which can start the
        // logout of all accounts.
        new AlertDialogFragment.Builder(requireActivity(), CLEAR_PIN_DIALOG_TAG)
                .setMessageId(R.string.pin_remove_alert_dialog_message)
                .setTitleId(R.string.pin_remove_alert_dialog_title)
                .setPositiveButton(R.string.pin_remove_alert_dialog_ok_button, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast assumes the dialog is one of the AlertDialogFragments built here, and its tag
        // identifies which one.
        final String tag = ((AlertDialogFragment) dialog).getTag();
        switch (tag) {
            case CLEAR_PIN_DIALOG_TAG:
                onEmergencyRemoveConfirmed(which, "pin_code_emergency_removed_corrupted");
                break;
            case CORRUPTED_PIN_DIALOG_TAG:
                onEmergencyRemoveConfirmed(which, "pin_code_emergency_removed");
                break;
            case FINGERPRINT_RESTORE_DIALOG_TAG:
                // Positive restores fingerprint and keeps it enabled in settings; any other button
                // disables it. In every case the session is then reset and the activity closes.
                boolean restore = which == DialogInterface.BUTTON_POSITIVE;
                if (restore) {
                    fingerprintManager.restoreFingerprint();
                }
                fingerprintSettings.setFingerprintEnabled(restore);
                finishWithSessionReset();
                break;
        }
    }

    private void onEmergencyRemoveConfirmed(int which, String statsReason) {
        // Only the positive button reports the event and starts the logout task; any other button
        // does nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            statsTracker.reportEvent(statsReason);
            dropAllAccountsProvider.get().execute();
        }
    }

    private void handleFingerprintRestore() {
        // Both conditions are needed to offer the restore dialog; otherwise the session is reset
        // straight away.
        if (hasFingerprint && fingerprintSettings.isFingerprintEnabled()) {
            showFingerprintRestoreDialog();
        } else {
            finishWithSessionReset();
        }
    }

    private void showFingerprintRestoreDialog() {
        // This dialog can be cancelled, so a back press reaches onCancel, which resets the session
        // without changing the fingerprint setting.
        new AlertDialogFragment.Builder(requireActivity(), FINGERPRINT_RESTORE_DIALOG_TAG)
                .setTitleId(R.string.fingerprint_restore_dialog_title)
                .setMessageId(R.string.fingerprint_restore_dialog_message)
                .setNegativeButton(R.string.fingerprint_restore_dialog_cancel, this)
                .setPositiveButton(R.string.fingerprint_restore_dialog_restore, this)
                .setOnCancelListener(this)
                .show();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        final String tag = ((AlertDialogFragment) dialogInterface).getTag();
        // Only the restore dialog needs handling on cancel: the corrupted-PIN dialog cannot be
        // cancelled, and cancelling the clear-PIN dialog requires no action.
        switch (tag) {
            case FINGERPRINT_RESTORE_DIALOG_TAG:
                finishWithSessionReset();
                break;
            default:
                break;
        }
    }

    private void finishWithSessionReset() {
        // Marks the PIN as entered on the lock controller, then closes the host activity if the
        // fragment is still attached.
        session.onPinEntered();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private boolean canUseFingerprint() {
        // All three must hold: fingerprint enabled in settings, canUseFingerprint true on
        // FingerprintHelper2, and hasFingerprint false.
        return fingerprintSettings.isFingerprintEnabled()
                && fingerprintAvailability.canUseFingerprint()
                && !hasFingerprint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onActivityCreated and onResume use the injected
        // fields; FragmentModule exposes this fragment to the graph for DropAllAccounts.
        DiskApplication.getApplication(requireContext())
                .getUserComponent()
                .enterPinFragment(new FragmentModule())
                .onFragmentAvailable(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_pin_fragment, container, false);
        // Fills the @BindView fields through EnterPinFragment_ViewBinding; onActivityCreated
        // relies on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "onDestroyView()");
        }
        // Drops pending color resets, ends all Rx work and releases fingerprint resources before
        // the views go away.
        handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        fingerprintManager.release();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "onPause(), instance = " + toString());
        }
        // Stops listening and removes its subscription; onResume will start a new one if
        // fingerprint is still usable.
        cancelFingerprint();
        if (fingerprintAuthSubscription != null) {
            subscriptions.remove(fingerprintAuthSubscription);
            fingerprintAuthSubscription = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugFlags.DEBUG) {
            AppLog.verbose(TAG, "onResume(), instance = " + toString());
        }

        // A new signal is needed on each resume because onPause cancelled and nulled the previous
        // one.
        cancellationSignal = new androidx.core.os.CancellationSignal();
        // first() takes only the current enabled state, so later changes do not run
        // onPinStateChanged again during this resume.
        subscriptions.add(pinManager
                .observePinEnabled()
                .first()
                .subscribe(this::onPinStateChanged, Throwables::unwrap)
        );
    }

    private void onPinStateChanged(Boolean pinEnabled) {
        if (pinEnabled) {
            // Fingerprint starts only if the PIN is neither known nor suspected to be corrupted
            // and canUseFingerprint holds.
            if (!isPinCorrupted && !pinManager.isPinMayBeCorrupted() && canUseFingerprint()) {
                setFingerprintVisible(true);
                startFingerprintAuth();
            }
            statsTracker.reportEvent("pin_code_showed");
        } else {
            // With the PIN disabled there is nothing to enter, so the activity closes.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class FingerprintCallback implements FingerprintHelper.AuthCallback {
        @Override
        public void onAuthSucceeded() {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "onAuthenticationSucceeded()");
            }
            if (!isCancellationRequested()) {
                EnterPinFragment.this.onFingerprintSuccess();
            }
        }

        @Override
        public void onAuthError(int errMsgId, String errString) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "onAuthenticationError()" +
                        ", errorCode = " + errMsgId + ", errorMsg = " + errString);
            }
            if (!isCancellationRequested()) {
                showFingerprintErrorToast(errString);
                // The signal is cancelled after an error, so later callbacks are ignored until the
                // next onResume.
                cancelFingerprint();
                fingerprintManager.handleAuthError(errMsgId);
            }
        }

        @Override
        public void onAuthFailed() {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "onAuthenticationFailed()");
            }
            if (!isCancellationRequested()) {
                EnterPinFragment.this.onFingerprintFailure();
            }
        }

        @Override
        public void onAuthHelp(int helpMsgId, String helpString) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "onAuthenticationHelp()" +
                        ", errorCode = " + helpMsgId + ", errorMsg = " + helpString);
            }
            showFingerprintErrorToast(helpString);
        }
    }

    private void onFingerprintSuccess() {
        statsTracker.reportEvent("pin/fingerprint/success");
        // keyboard may already be unbound by the time the callback arrives.
        if (keyboard != null) {
            keyboard.setFingerprintButtonColor(R.color.fingerprint_color_success);
        }
        finishWithSessionReset();
    }

    private void onFingerprintFailure() {
        statsTracker.reportEvent("pin/fingerprint/failed");
        if (keyboard != null) {
            keyboard.setFingerprintButtonColor(R.color.fingerprint_color_error);
            // The button returns to its normal color after 2000 ms; onDestroyView removes this
            // pending callback.
            handler.postDelayed(this::resetFingerprintButtonColor, 2000);
        }
    }

    private void resetFingerprintButtonColor() {
        keyboard.setFingerprintButtonColor(R.color.fingerprint_color_normal);
    }

    private void onLoadError(Throwable throwable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private boolean isCancellationRequested() {
        // Null counts as cancelled, which covers the time before the first onResume and after
        // cancelFingerprint.
        return cancellationSignal == null || cancellationSignal.isCanceled();
    }

    /**
     * Module through which FragmentModuleFactory obtains this fragment via getFragment.
     */
    public class FragmentModule {
        Fragment getFragment() {
            return EnterPinFragment.this;
        }
    }

    /**
     * Implemented by the user component's result of enterPinFragment, which injects the fragment
     * in onCreate.
     */
    public interface FragmentListener {
        void onFragmentAvailable(EnterPinFragment fragment);
    }

    /**
     * Logout task started when the user confirms removal of the PIN, built from this fragment and
     * the PinCodeHelper.
     */
    static class DropAllAccounts extends LogoutAsyncTask {
        private final PinCodeHelper pinManager;

        @Inject
        DropAllAccounts(Fragment fragment, PinCodeHelper PinCodeHelper) {
            super(fragment);
            this.pinManager = PinCodeHelper;
        }

        @Override
        protected Void logout() throws Exception {
            // The order is: schedule the corrupted-PIN reset, run the base logout, then disable
            // the PIN. If the base logout throws, disablePin is skipped and the exception
            // propagates.
            pinManager.scheduleCorruptedReset();
            super.logout();
            pinManager.disablePin();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (DebugFlags.DEBUG) {
                AppLog.verbose(TAG, "Show toast");
            }
            // The toast is shown before the base class's post-execute step runs.
            Context context = getAppContext();
            Toast.makeText(context, R.string.pin_remove_alert_dialog_toast, Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }
}
