/*
 * Base for the mail sign-in form screens. It sends error events either to a subclass hook or to a
 * snackbar, and shows or hides a progress dialog as loading changes. It reads and updates the form
 * state held by the activity's SharedViewModel. onCreateView builds the dialog and registers a
 * BackStackCallback, which on the next back stack change passes adjustRequest to the shared model
 * and closes the dialog. onViewStateRestored fills the form from the shared state only on a fresh
 * start.
 */
package com.yandex.pass.account.mailserver;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.yandex.pass.R;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.core.ui.ProgressDialogFactory;
import com.yandex.pass.auth.ui.BaseAuthFragment;
import com.yandex.pass.auth.ui.BaseTrackViewModel;
import com.yandex.pass.auth.ui.FragmentStackActivity;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.internal.ui.base.FragmentBackStack;

import java.util.regex.Pattern;

public abstract class BaseLoginFragment<V extends BaseTrackViewModel> extends BaseAuthFragment<V> {
    /**
     * Only requires at least one character on each side of an @: "a@b" matches and "a@" does not.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+", Pattern.CASE_INSENSITIVE);
    public Dialog progressDialog;

    public abstract void applyState(@NonNull final MailProperties properties);

    public abstract void restoreState(Bundle savedInstanceState);

    public abstract MailProperties adjustRequest(MailProperties state);

    public abstract void onKnownError(@NonNull LoginError error);

    /**
     * Codes that LoginError does not know are reported and shown as a network or generic snackbar.
     * Known codes accepted by isKnownError go to the subclass, and the rest show their own message
     * resource.
     */
    @Override
    public final void showError(@NonNull EventError error) {
        LoginError e = LoginError.fromCode(error.getErrorCode());
        if (e == null) {
            ComponentHolder.get().getEventReporter().reportIoMessage(error.getException());

            if (error.getErrorCode().equals("network error")) {
                showSnackbar(getString(R.string.passport_error_network_fail));
            } else {
                showSnackbar(getString(R.string.passport_error_unknown));
            }
        } else if (LoginError.isKnownError(e)) {
            onKnownError(e);
        } else {
            showSnackbar(getString(e.messageRes));
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            // progressDialog is only created in onCreateView, so loading changes must not arrive
            // before the view is made.
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public boolean isValidEmail(String email) {
        // isEmpty runs first, so null or empty input returns false before the matcher is ever
        // called.
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).find();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        progressDialog = ProgressDialogFactory.create(requireContext());
        // backStackListener is a field, so the instance added here is the same one
        // BackStackCallback later removes.
        getBackStack().addListener(backStackListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @CallSuper
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // With no view there is nothing to fill, so both the state and the restore steps are
        // skipped.
        if (getView() == null) {
            return;
        }
        // On a fresh start the shared state fills the form; restoreState then runs every time.
        if (savedInstanceState == null) {
            applyState(getState());
        }
        restoreState(savedInstanceState);
    }

    public final SharedViewModel getViewModel() {
        return ViewModelProviders.of(requireActivity()).get(SharedViewModel.class);
    }

    public MailProperties getState() {
        return getViewModel().getState();
    }

    /**
     * Hands the subclass's adjustRequest to the shared model and returns the state it gives back.
     */
    public final MailProperties getHandledState() {
        return getViewModel().adjustState(this::adjustRequest);
    }

    public void showSnackbar(String message) {
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(message);
        // The span covers the whole message and enlarges it to 1.2 times the normal size.
        ssb.setSpan(new RelativeSizeSpan(1.2f), 0, ssb.length(), 0);
        Snackbar.make(requireActivity().findViewById(R.id.container), ssb, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Built with the instance, so onCreateView can register it; each fragment has one listener.
     */
    public final FragmentBackStack.Listener backStackListener = new BackStackCallback(this);

    private FragmentBackStack getBackStack() {
        return ((FragmentStackActivity) requireActivity()).getBackStack();
    }

    /**
     * Static access to the private getBackStack so BackStackCallback can unregister itself; the
     * activity must be a FragmentStackActivity.
     */
    public static FragmentBackStack backStackOf(BaseLoginFragment bse) {
        return bse.getBackStack();
    }
}
