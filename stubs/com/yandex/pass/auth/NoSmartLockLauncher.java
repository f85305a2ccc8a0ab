package com.yandex.pass.auth;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the sign-in SDK's Smart Lock manager, which reads and saves sign-in credentials
 * through Google Play services' credentials API (not served here). No credentials are stored on the
 * device's account: reading answers "none", so the identifier step shows its form; saving finishes
 * unsaved, so the sign-in goes on with its result.
 */
public class NoSmartLockLauncher implements AuthLauncher {

    @Override
    public void authorize(FragmentActivity activity, AuthCallback callback) {
        callback.onError("Smart Lock is not available");
    }

    @Override
    public void authorizeWithAccount(FragmentActivity activity, AuthCallback callback, Credentials2 account) {
        callback.onFinished(false);
    }

    @Override
    public void onActivityResult(AuthCallback callback, int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void reauthorize(FragmentActivity activity, AuthCallback callback) {
    }

    @Override
    public void logout(FragmentActivity activity, AuthCallback callback) {
    }

    @Override
    public void delete(@Nullable String username) {
    }
}
