/*
 * Base fragment for an auth step with two name inputs. onCreateView inflates the registration-name
 * layout. onViewCreated finds both inputs and hooks up text watchers and a click listener, each
 * given this fragment. Those helpers reach the fragment's state through the static methods below.
 * Edits hide the last error, and submit reports the press and then passes both trimmed texts to
 * onNameEntered.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.yandex.pass.R;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;
import com.yandex.pass.a.t.i.base.BaseTrackViewModel;
import com.yandex.pass.auth.common.ErrorMapper;
import com.yandex.pass.auth.domik.BaseTrack;
import com.yandex.pass.ui.common.TextWatcherAdapter;

/**
 * Base of the steps where the user enters a first and a last name: the next button moves from the
 * first field to the second, then hands both names, trimmed, to the step.
 */
public abstract class AbstractAuthFragment<V extends BaseTrackViewModel, T extends BaseTrack>
        extends BaseTrackFragment<V, T> {

    /**
     * Assigned in onViewCreated and null before the view exists.
     */
    public EditText firstInput;
    public EditText secondInput;

    /** Both names were entered. */
    public abstract void onNameEntered(String firstName, String lastName);

    /** The user leaves the step backwards. */
    public void onNavigateBack() {
        eventReporter.reportBackPressed(getStep());
    }

    @Override
    public boolean isCurrentStep(String errorCode) {
        // Matches any code that mentions either field, e.g. "first_name.invalid". A null code
        // throws.
        return errorCode.contains("first_name") || errorCode.contains("last_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_domik_registration_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstInput = view.findViewById(R.id.edit_first_name);
        secondInput = view.findViewById(R.id.edit_last_name);
        firstInput.addTextChangedListener(new TextWatcherAdapter(new DigitsTextWatcher<>(this)));
        secondInput.addTextChangedListener(new TextWatcherAdapter(new PhoneNumberTextWatcher<>(this)));
        nextButton.setOnClickListener(new EditFieldClickListener(this));
    }

    @Override
    public void showError(ErrorMapper errorMapper, String errorCode) {
        super.showError(errorMapper, errorCode);
        if (scrollView != null && errorText != null) {
            // Skipped when either view is missing. post queues the scroll on the view's message
            // queue, so it runs after the current pass rather than inside showError.
            scrollView.post(new ScrollToBottomRunnable(this, errorText));
        }
    }

    public static EditText getFirstInput(AbstractAuthFragment<?, ?> owner) {
        return owner.firstInput;
    }

    public static EditText getSecondInput(AbstractAuthFragment<?, ?> owner) {
        return owner.secondInput;
    }

    public static ScrollView scrollViewOf(AbstractAuthFragment<?, ?> owner) {
        return owner.scrollView;
    }

    /** Any edit takes the error of the last attempt away. */
    public static void onInputChanged(AbstractAuthFragment<?, ?> owner) {
        owner.hideError();
    }

    public static void submit(AbstractAuthFragment<?, ?> owner) {
        // The press is reported before onNameEntered runs.
        owner.eventReporter.reportNextPressed();
        // Both names are trimmed, so "  Ann " arrives as "Ann" and a blank input arrives as an
        // empty string.
        owner.onNameEntered(owner.firstInput.getText().toString().trim(), owner.secondInput.getText().toString().trim());
    }
}
