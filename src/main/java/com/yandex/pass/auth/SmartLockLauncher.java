/*
 * Keeps one credentials client, made on first use and dropped by logout, behind a Play services
 * check that each call repeats. authorize requests a password credential and answers through
 * onResult or onError; authorizeWithAccount saves one and answers through onFinished. When Play
 * services needs the user to pick or confirm, resolve starts that screen. Its answer comes back
 * later through onActivityResult under REQUEST_READ or REQUEST_SAVE.
 */
package com.yandex.pass.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;

/**
 * The component's Smart Lock manager: reads, saves and deletes the sign-in credentials kept on the
 * device's Google account through Google Play services' credentials API. Without Play services
 * reading answers "none" and saving finishes unsaved.
 */
public class SmartLockLauncher implements AuthLauncher {

    /**
     * These codes tie a resolution started by resolve to the onActivityResult branch that reads
     * its answer, so the two must stay distinct.
     */
    private static final int REQUEST_READ = 301;
    private static final int REQUEST_SAVE = 302;

    /**
     * This is the application context, so the launcher does not keep the activity it was built
     * from.
     */
    private final Context context;
    @Nullable
    private CredentialsClient client;

    public SmartLockLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    private CredentialsClient client(FragmentActivity activity) {
        // The check runs before the cached client is reused, so a client made earlier is not
        // returned while Play services is unavailable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return null;
        }
        if (client == null) {
            client = Credentials.getClient(context);
        }
        return client;
    }

    /** Starts the resolution from the callback's fragment when it is one, so the result comes back to it. */
    private static void resolve(FragmentActivity activity, AuthCallback callback, Exception e, int requestCode)
            throws IntentSender.SendIntentException {
        ResolvableApiException resolvable = (ResolvableApiException) e;
        if (callback instanceof Fragment) {
            ((Fragment) callback).startIntentSenderForResult(resolvable.getResolution().getIntentSender(),
                    requestCode, null, 0, 0, 0, null);
        } else {
            resolvable.startResolutionForResult(activity, requestCode);
        }
    }

    /**
     * The picture uri, if any, goes into the third value as a string; authorizeWithAccount parses
     * getToken back into a picture uri when saving.
     */
    private static Credentials2 toCredentials(Credential credential) {
        Uri picture = credential.getProfilePictureUri();
        return new Credentials2(credential.getId(), credential.getPassword(), picture == null ? null : picture.toString());
    }

    @Override
    public void authorize(FragmentActivity activity, AuthCallback callback) {
        CredentialsClient credentialsClient = client(activity);
        if (credentialsClient == null) {
            callback.onError("Google Play services unavailable");
            return;
        }
        // Only password credentials are asked for.
        CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).build();
        credentialsClient.request(request).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The flag is true for a credential got without the picker; onActivityResult
                // passes false for one picked there.
                callback.onResult(toCredentials(task.getResult().getCredential()), true);
            } else if (task.getException() instanceof ResolvableApiException) {
                try {
                    resolve(activity, callback, task.getException(), REQUEST_READ);
                } catch (IntentSender.SendIntentException e) {
                    callback.onError(e.getMessage());
                }
            } else {
                // String.valueOf keeps a null exception from throwing here; the message is then
                // "null".
                callback.onError(String.valueOf(task.getException()));
            }
        });
    }

    @Override
    public void authorizeWithAccount(FragmentActivity activity, AuthCallback callback, Credentials2 account) {
        CredentialsClient credentialsClient = client(activity);
        if (credentialsClient == null) {
            // Without Play services, a save reports unsaved instead of an error.
            callback.onFinished(false);
            return;
        }
        // A non-null token is stored as the profile picture uri, which mirrors how toCredentials
        // reads it back.
        Credential credential = new Credential.Builder(account.getUsername())
                .setPassword(account.getPassword())
                .setProfilePictureUri(account.getToken() == null ? null : Uri.parse(account.getToken()))
                .build();
        credentialsClient.save(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onFinished(true);
            } else if (task.getException() instanceof ResolvableApiException) {
                try {
                    resolve(activity, callback, task.getException(), REQUEST_SAVE);
                } catch (IntentSender.SendIntentException e) {
                    callback.onFinished(false);
                }
            } else {
                callback.onFinished(false);
            }
        });
    }

    @Override
    public void onActivityResult(AuthCallback callback, int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_READ) {
            // A closed picker may deliver no data. The credential is then null, and the error
            // names the result code, for example "Credential picker closed: 0" for
            // RESULT_CANCELED.
            Credential credential = data == null ? null : data.getParcelableExtra(Credential.EXTRA_KEY);
            if (resultCode == Activity.RESULT_OK && credential != null) {
                callback.onResult(toCredentials(credential), false);
            } else {
                callback.onError("Credential picker closed: " + resultCode);
            }
        } else if (requestCode == REQUEST_SAVE) {
            // Only RESULT_OK counts as saved. Request codes other than these two are left alone.
            callback.onFinished(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    public void reauthorize(FragmentActivity activity, AuthCallback callback) {
        // This only makes or checks the client; the callback gets no call.
        client(activity);
    }

    @Override
    public void logout(FragmentActivity activity, AuthCallback callback) {
        // Dropping the cached client makes the next call build a new one.
        client = null;
    }

    @Override
    public void delete(@Nullable String username) {
        if (username != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // A credential holding only the username names what to delete. The call uses a client
            // of its own, not the cached one, and its result is not observed.
            Credentials.getClient(context).delete(new Credential.Builder(username).build());
        }
    }
}
