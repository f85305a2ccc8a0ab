/*
 * Runs a Facebook native login and returns the outcome to the calling activity as an activity
 * result. onCreate initializes the Facebook SDK and registers a callback on the shared
 * LoginManager. On a fresh start only, it also logs out and starts a read-permission login with
 * scopes from a string array resource. The SDK's reply arrives through onActivityResult and is
 * passed to callbackManager, which calls one of three static helpers. These finish as cancelled,
 * as cancelled with an error extra, or as RESULT_OK with the token and application id.
 */
package com.yandex.pass.internal.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LoggingProperties;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.yandex.pass.social.facebook.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import ru.yandex.blackwolf.DiskApplication;

/**
 * An activity for Facebook authorization that returns the outcome as its result.
 * Should be started with {@code startActivityForResult}.
 */
public class FbNativeSocialAuthActivity extends AppCompatActivity {

    public static final String TAG = "FbNativeSocialAuthActivity";

    /**
     * An {@link Intent} put extra in case of error.
     */
    public static final String KEY_ERROR = "exception";

    /**
     * Created once per activity instance and tied to the LoginManager callback in onCreate; the
     * callback fires only if this manager is given the login's activity result.
     */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * The activity puts this extra with an auth token to the result intent in case of success.
     */
    public static final String KEY_SOCIAL_TOKEN = "social-token";

    /**
     * The activity puts this extra in the result intent, the value is an identifier of the
     * application used for login.
     */
    public static final String KEY_APPLICATION_ID = "application-id";

    public static void finishCancelled(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * An error result uses RESULT_CANCELED like a plain cancel, but it carries an intent holding
     * KEY_ERROR; a plain cancel has no intent, and that is how callers tell the two apart.
     */
    public static void finishWithError(Activity activity, Exception e) {
        LoggingProperties.DisableLogging();
        Intent intent = new Intent();
        // The exception is stored as a Serializable extra, so a FacebookException or a wrapping
        // IOException arrives as the object itself.
        intent.putExtra(KEY_ERROR, e);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    public static void finishWithToken(Activity activity, String token,
            String applicationId) {
        Intent intent = new Intent();
        intent.putExtra(KEY_SOCIAL_TOKEN, token);
        intent.putExtra(KEY_APPLICATION_ID, applicationId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login screen's result to callbackManager, which then calls onCancel,
        // onError or onSuccess below.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate(savedInstanceState);

        // Automatic app-event logging is turned off before the SDK is initialized.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        FacebookSdk.sdkInitialize(getApplication());

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                FbNativeSocialAuthActivity.finishCancelled(FbNativeSocialAuthActivity.this);
            }

            @Override
            public void onError(FacebookException error) {
                // A message starting with "net::" is treated as a network failure and wrapped in
                // an IOException, so callers can handle it like any other I/O error; a null
                // message goes to the else branch.
                if (error.getMessage() != null && error.getMessage().startsWith("net::")) {
                    FbNativeSocialAuthActivity.finishWithError(FbNativeSocialAuthActivity.this,
                            new IOException(error));
                } else {
                    FbNativeSocialAuthActivity.finishWithError(FbNativeSocialAuthActivity.this,
                            error);
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                FbNativeSocialAuthActivity.finishWithToken(FbNativeSocialAuthActivity.this,
                        loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getApplicationId());
            }
        });

        // A restored activity, such as after rotation, skips this block so a second login is not
        // started while the first is still pending.
        if (null == savedInstanceState) {
            String[] permissions = getResources().getStringArray(R.array.passport_facebook_scopes);

            List<String> permissionsList = Arrays.asList(permissions);

            // Logging out first drops the SDK's current session, so each launch asks for a new
            // login and a new token.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, permissionsList);
        }
    }
}
