/*
 * Step in the auth flow that connects the shared view model to the Smart Lock manager. onCreate
 * restores whether credentials were already requested, reads any pending save request from the
 * arguments and reauthorizes the manager. The view model's launch signal then starts a single
 * credential read, and onResult or onError answers it by posting a RestoreState. A save request
 * deletes the dotted variant of the login and stores the new credentials, after which onFinished
 * posts the auth result.
 */
package com.yandex.pass.identifier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.auth.AuthLauncher;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.ui.common.DumpStateHelper;
import com.yandex.pass.auth.domik.AuthTrack;
import com.yandex.pass.auth.domik.SmartLockRequest;
import com.yandex.pass.a.t.i.base.BaseTrackFragment;

public class SmartLockFragment extends BaseTrackFragment<SmartLockViewModel, AuthTrack> implements AuthLauncher.AuthCallback {

    public static final String TAG = "com.yandex.pass.a.t.i.j.d";
    /**
     * Saved-state key for credentialsRequested; the same text keys the parcelable request in the
     * arguments bundle, which is a separate bundle, so the two do not clash.
     */
    private static final String SAVE_KEY_STATE_REQUESTED = "smartlock-requested";

    /**
     * Set once the credential read has started; it is kept across recreation so a restored
     * fragment posts notRestored instead of asking again.
     */
    public boolean credentialsRequested;
    public SmartLockRequest smartLockRequest;
    public AuthLauncher smartLockManager;

    public static SmartLockFragment newInstance(AuthTrack track) {
        return BaseTrackFragment.newInstance(track, SmartLockFragment::new);
    }

    /**
     * Replaces every hyphen with a dot, so "john-doe" becomes "john.doe", and deletes credentials
     * stored under that form; a login without hyphens leaves nothing to delete.
     */
    private void deleteSavedCredentials(MasterAccount masterAccount) {
        final String login = masterAccount.getLogin();
        final String escapedLogin = login.replaceAll("-", "\\.");
        if (TextUtils.equals(login, escapedLogin)) {
            return;
        }
        smartLockManager.delete(escapedLogin);
    }

    @Override
    public SmartLockViewModel createViewModel(@NonNull Component component) {
        return getDomikComponent().getSmartLockViewModel();
    }

    @Override
    public void onResult(@NonNull AuthLauncher.Credentials2 credentials, boolean wasSaved) {
        commonViewModel.restoreStateLiveData.postValue(new RestoreState(credentials.getUsername(),
                credentials.getPassword(), wasSaved));
    }

    @Override
    public void onError(@Nullable String message) {
        Logger2.debug("Failed to read credentials from Smart Lock: " + message);
        // not restored
        commonViewModel.restoreStateLiveData.postValue(RestoreState.Companion.notRestored());
    }

    @Override
    public void onFinished(boolean result) {
        Logger2.debug(result ? "Credentials have been saved to Smart Lock" : "Failed to save " +
                "credentials to Smart Lock");
        // With no pending save request the outcome is only reported; with one, the auth result is
        // posted whether or not the save succeeded.
        if (smartLockRequest == null) {
            authFlags.reportMessageSuccess(result, DumpStateHelper.dumpState(this));
        } else {
            getDomikComponent().getRouter().postDomikResult(smartLockRequest.getDomikResult());
        }
    }

    /**
     * Claims no server step code as its own, and getStep likewise reports NONE.
     */
    @Override
    public boolean isCurrentStep(@Nullable String step) {
        return false;
    }

    @NonNull
    @Override
    public DomikReporter.ScreenType getStep() {
        return DomikReporter.ScreenType.NONE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the manager, with this fragment as its callback, before the base
        // class sees it.
        smartLockManager.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            credentialsRequested = savedInstanceState.getBoolean(SAVE_KEY_STATE_REQUESTED, false);
        }

        // Recovers the request stored by handleSmartLockRequest, so a pending save survives
        // recreation; it is null when no save was requested.
        smartLockRequest = getArgsBundle().getParcelable("smartlock-requested");

        smartLockManager = ComponentHolder.get().getSmartLockManager();
        smartLockManager.reauthorize(requireActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // These registrations are removed in onDestroyView, so each new view registers them afresh
        // without stacking observers.
        commonViewModel.launchSmartLockLiveData.observeOnce(this, this::launchSmartLockOnce);
        commonViewModel.smartLockRequestLiveData.observeOnce(this, this::handleSmartLockRequest);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void launchSmartLockOnce(Boolean _nothing) {
        if (!credentialsRequested) {
            smartLockManager.authorize(requireActivity(), this);
            credentialsRequested = true;
        } else {
            // A repeated launch signal is answered at once with notRestored, so observers of
            // restoreStateLiveData are not left waiting.
            commonViewModel.restoreStateLiveData.postValue(RestoreState.Companion.notRestored());
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the reauthorize call in onCreate.
        smartLockManager.logout(requireActivity(), this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        commonViewModel.smartLockRequestLiveData.removeObservers(this);
        commonViewModel.launchSmartLockLiveData.removeObservers(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_KEY_STATE_REQUESTED, credentialsRequested);
    }

    private void handleSmartLockRequest(SmartLockRequest request) {
        // Kept in the arguments so onCreate can recover it after recreation, and so onFinished
        // knows to post the result.
        getArgsBundle().putParcelable("smartlock-requested", request);
        smartLockRequest = request;

        // Team-environment accounts skip Smart Lock and get their result posted at once.
        if (request.getDomikResult().getMasterAccount().getUid().getEnvironment().isTeam()) {
            getDomikComponent().getRouter().postDomikResult(request.getDomikResult());
        } else {
            deleteSavedCredentials(request.getDomikResult().getMasterAccount());

            smartLockManager.authorizeWithAccount(requireActivity(), this,
                    new AuthLauncher.Credentials2(
                            request.getMasterAccount().getLogin(),
                            request.getPassword(),
                            request.getMasterAccount().getAvatarUrl()
                    ));
        }
    }
}
