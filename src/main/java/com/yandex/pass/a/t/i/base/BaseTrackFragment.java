/*
 * Shared base for the step fragments of an auth flow, typed by a step view model and a track type.
 * onCreate takes the activity-scoped AuthViewModel, the step's track from the arguments and the
 * reporters from the component, and onViewCreated applies a font and looks up the standard views
 * by id. showError(EventError) reports each error and dispatches it by the view model's error
 * mapper: to a shared message, to routing, to a blocking dialog, to the inline error view, or into
 * the shared view model for another step. onStart first delivers any error stored there to this
 * step's result event. Screen reporting brackets onStart and onStop unless getStep is NONE.
 */
package com.yandex.pass.a.t.i.base;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.yandex.pass.R;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.account.ui.WarningDialogBuilder;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.domik.AuthErrors;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.AuthViewModel;
import com.yandex.pass.auth.domik.BaseTrack;
import com.yandex.pass.auth.domik.HasFragmentComponent;
import com.yandex.pass.auth.domik.LiteTrack;
import com.yandex.pass.di.providers.DomikComponent;
import com.yandex.pass.auth.ui.BaseAuthFragment;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.app.util.ViewUtils2;

import java.util.concurrent.Callable;

/**
 * Base fragment for step fragments: routes errors, shows progress and reports screens.
 */
public abstract class BaseTrackFragment<V extends BaseTrackViewModel, T extends BaseTrack> extends BaseAuthFragment<V> {
    /**
     * Taken from the component in onCreate and used for screen, button and error reports.
     */
    public DomikReporter eventReporter;
    public EventReporter authFlags;
    /**
     * Scoped to the activity, so every step fragment in it sees the same instance, which carries
     * current and pending errors between steps.
     */
    public AuthViewModel commonViewModel;
    /**
     * These views are looked up by id in onViewCreated and stay null when the layout lacks that
     * id; onLoadingChanged and showError check for null.
     */
    public Button nextButton;
    public ProgressBar progressBar;
    public TextView errorText;
    public ScrollView scrollView;

    /**
     * Stays null when the font resource is not found; applyTypeface then passes null.
     */
    public Typeface typeface;
    /**
     * Unchecked cast of the parcelable stored under "track" in the arguments.
     */
    public T currentTrack;

    /**
     * Positive button of the fatal dialog; passes the error on to routeError, so the step's
     * isRetryable decides whether it is cleared or kept pending.
     */
    private void onFatalErrorButtonClick(final EventError error, DialogInterface dialog, int which) {
        routeError(error);
    }

    /**
     * Retryable steps clear the pending error, other steps store the error as pending.
     */
    private void routeError(EventError pending) {
        // Also called from onStart with the stored pending error, so a retryable step drops it
        // when it starts, while other steps store it again for later.
        if (isRetryable()) {
            commonViewModel.clearPendingAccount();
        } else {
            commonViewModel.setPendingAccount(pending);
        }
    }

    /**
     * Only the code "action.required_external_or_native" sends the user back to the auth step. An
     * AuthTrack is passed as is, and a LiteTrack is unwrapped to its AuthTrack. Any other external
     * code is stored as the current error on the shared view model, to be delivered on the next
     * onStart.
     */
    private void handleExternalAction(EventError error) {
        if ("action.required_external_or_native".equals(error.getErrorCode())) {
            if (currentTrack instanceof AuthTrack) {
                getDomikComponent().getRouter().showAuthStep((AuthTrack) currentTrack);
            } else if (currentTrack instanceof LiteTrack) {
                getDomikComponent().getRouter().showAuthStep(((LiteTrack) currentTrack).getAuthTrack());
            } else {
                // With any other track type there is no step to route to, so the state is logged
                // and the error is stored and reported instead.
                Logger2.logException(new Exception("Invalid internal state: currentTrack is not an AuthTrack or LiteTrack"));
                commonViewModel.setCurrentAccount(error);
                eventReporter.reportError(error);
            }
        } else {
            commonViewModel.setCurrentAccount(error);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        commonViewModel = ViewModelProviders.of(requireActivity()).get(AuthViewModel.class);
        // Both the arguments and the parcelable are checked for null, so a fragment not built
        // through newInstance fails here at creation.
        currentTrack = (T) AccountFactory.checkNotNull(
            AccountFactory.checkNotNull(getArguments()).getParcelable("track")
        );
        Component component = ComponentHolder.get();
        eventReporter = component.getDomikReporter();
        authFlags = component.getEventReporter();
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onStart() {
        // An error stored while the fragment was stopped is delivered to the step's result event
        EventError currentAccount = commonViewModel.getCurrentAccount();
        if (currentAccount != null) {
            viewModel.getResultEvent().setValue(currentAccount);
            // Cleared after delivery so that the same error is delivered by only one start.
            commonViewModel.updateAccount(null);
        }

        EventError pendingAccount = commonViewModel.getPendingAccount();
        if (pendingAccount != null) {
            // Each start handles a stored pending error through routeError.
            routeError(pendingAccount);
        }
        super.onStart();
        // Screen opening is reported after super.onStart; steps that return NONE report nothing.
        if (getStep() != DomikReporter.ScreenType.NONE) {
            reportResumed();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        // Closing is reported after super.onStop, the mirror of the order in onStart.
        super.onStop();
        if (getStep() != DomikReporter.ScreenType.NONE) {
            reportPaused();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            typeface = ResourcesCompat.getFont(requireContext(), R.font.ys_text_regular);
        } catch (Resources.NotFoundException e) {
            // ignore
        }
        // Runs even when the font failed to load and before super.onViewCreated, over the whole
        // inflated view tree.
        applyTypeface(view);

        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.button_next);
        errorText = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progress);
        scrollView = view.findViewById(R.id.scroll_view);
        // The tint is applied only when the layout has a progress view.
        if (progressBar != null) {
            ViewUtils2.applyLegacyProgressTint(progressBar, R.color.passport_progress_bar);
        }
    }

    /**
     * Walks the tree depth-first; a TextInputLayout gets the typeface and its children are not
     * visited, and views that are neither a TextInputLayout nor a ViewGroup are left unchanged.
     */
    public void applyTypeface(View view) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                applyTypeface(viewGroup.getChildAt(i));
            }
        }
    }


    /**
     * Whether the error code belongs to the current step and is shown in the step's error view.
     *
     * @param errorCode error code received from server.
     */
    public abstract boolean isCurrentStep(String errorCode);

    /**
     * @return true if a pending error is cleared instead of being stored again; false by default.
     */
    public boolean isRetryable() {
        return false;
    }

    /**
     * Screen type for reporting; NONE disables screen reporting.
     */
    public abstract DomikReporter.ScreenType getStep();

    /**
     * Show standard error for the current step.
     *
     * @param errorCode standard error received from server.
     */
    public void showError(final ErrorMapper errorMapper, final String errorCode) {

        // Layouts without text_error skip inline errors without failing.
        if (errorText == null) {
            // No error view available
            return;
        }

        errorText.setText(errorMapper.getMessageRes(errorCode));
        errorText.setVisibility(View.VISIBLE);
        if (scrollView != null) {
            // Posted so the scroll runs after the next layout pass, when errorText's bottom
            // reflects the new text.
            scrollView.post(this::scrollToBottom);
        }
    }

    @Override
    public void showError(EventError error) {
        String code = error.getErrorCode();

        // Every error is reported before it is classified.
        eventReporter.reportError(error);

        AuthErrors errorMapper = viewModel.getErrorMapper();
        // The order of checks sets priority: message, then external, then fatal, then this step's
        // own codes. For example, a code that is both fatal and matched by isCurrentStep opens the
        // dialog.
        if (errorMapper.isMessageError(code)) {
            showErrorMessage(code);
        } else if (errorMapper.isExternalError(code)) {
            handleExternalAction(error);
        } else if (errorMapper.isFatalError(code)) {
            showFatalError(error);
        } else if (isCurrentStep(code)) {
            showError(errorMapper, code);
        } else {
            // Errors that belong to no category and to no step here are stored on the shared view
            // model, for another step's onStart to deliver.
            commonViewModel.setCurrentAccount(error);
        }
    }

    private void scrollToBottom() {
        // Scrolls vertically so the bottom edge of errorText comes into view, keeping x at 0.
        scrollView.smoothScrollTo(0, errorText.getBottom());
    }

    /**
     * Show a non-cancelable dialog with the error message.
     *
     * @param error error to show.
     */
    public void showFatalError(final EventError error) {
        // The dialog is not cancelable and not closed by touching outside, so the positive button
        // is the user's only way out, and it routes the error.
        AlertDialog fatalErrorDialog = new WarningDialogBuilder(requireContext())
                .setTitle(viewModel.getErrorMapper().getTitle(requireContext()))
                .setMessage(viewModel.getErrorMapper().getMessageRes(error.getErrorCode()))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.passport_fatal_error_dialog_button, (dialog, which) -> onFatalErrorButtonClick(error, dialog, which))
                .create();
        trackDialog(fatalErrorDialog).show();
    }

    /**
     * Show the message for the error code.
     * @param errorCode error code received from server.
     *
     * @see ErrorMapper#getMessageRes(String)
     */
    public void showErrorMessage(String errorCode) {
        int id = viewModel.getErrorMapper().getMessageRes(errorCode);
        String messageBody = getString(id);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(messageBody);
        // Enlarges the whole message to 1.2 times its size before handing it to the shared view
        // model.
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, spannableStringBuilder.length(), 0);
        commonViewModel.setMessage(spannableStringBuilder);
    }

    /**
     * Hide standard error for the current step.
     */
    public void hideError() {
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Enable or disable click on next step button and show/hide progress.
     *
     * @param state loading in progress or not.
     */
    @Override
    public void onLoadingChanged(boolean state) {
        if (progressBar != null) {
            // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
            progressBar.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        }
        if (nextButton != null) {
            nextButton.setEnabled(!state);
        }
    }

    public DomikComponent getDomikComponent() {
        // The hosting activity must implement HasFragmentComponent, or the cast throws.
        return ((HasFragmentComponent) requireActivity()).getComponent();
    }

    /**
     * Creates a step fragment with the track in its arguments.
     */
    public static <F extends BaseTrackFragment> F newInstance(BaseTrack track, Callable<F> factory) {
        F result;
        try {
            result = factory.call();
        } catch (Exception e) {
            // Checked exceptions from the factory are rethrown unchecked.
            throw new RuntimeException(e);
        }
        Bundle arguments = new Bundle();
        Bundle trackBundle = track.toBundle();
        // Copies the track bundle's entries into a fresh arguments bundle, which subclasses may
        // add keys to after this returns.
        arguments.putAll(trackBundle);
        result.setArguments(arguments);
        return result;
    }

    public void reportPaused() {
        // Called from onStop when the step is not NONE.
        eventReporter.reportCloseScreen(getStep());
    }

    public void reportResumed() {
        // Called from onStart when the step is not NONE.
        eventReporter.reportEmptyScreenOpened(getStep());
    }
}
