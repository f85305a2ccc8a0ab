/*
 * Manages the Firebase Cloud Messaging token and forwards incoming push data to a receiver.
 * requestRegistration fetches a token away from the main thread, stores it in SharedPreferences
 * under "FCM_TOKEN" and passes it to the registrator. getRegistrationId and isRegistered read that
 * same preference, while unregister and resetToken remove it. injectDependencies must be called
 * before a token is fetched or a message arrives, because both paths use the fields it sets.
 */
package ru.yandex.blackwolf.notifications;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.AppExecutors;

@Singleton
public class FirebasePushEngine implements Notifications {
    private static final String TAG = "FirebasePushEngine";
    private final SharedPreferences preferences;
    private PushRegistrator tokenListener;
    private Provider<PushMessageReceiver> receiverProvider;

    @Inject
    FirebasePushEngine(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void requestRegistration() {
        if (DebugFlags.enabled) {
            AppLog.verbose(TAG, "register");
        }
        // Token fetching is a blocking network call, so calls made on the main thread are moved to
        // the seldom executor and calls from other threads run inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppExecutors.seldomExecutor.execute(() -> fetchToken());
        } else {
            fetchToken();
        }
    }

    private void fetchToken() {
        try {
            String fcmToken = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
            // A null token leaves both the stored value and the listener untouched.
            if (fcmToken != null) {
                this.preferences.edit().putString("FCM_TOKEN", fcmToken).apply();
                this.tokenListener.onRegistrationId(fcmToken);
            }
        } catch (IOException e) {
            if (DebugFlags.enabled) {
                AppLog.warning(TAG, "" + e.getMessage());
            }
        }
    }

    void onMessageReceived(Map<String, String> data) {
        if (DebugFlags.enabled) {
            AppLog.verbose(TAG, "onMessageReceived()");
        }
        PushMessageReceiver receiver = this.receiverProvider.get();
        // A null receiver drops the message. Each map entry is copied as a string pair, so
        // receivers read the same keys the payload carried.
        if (receiver != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            receiver.onMessageReceived(bundle);
        }
    }

    public void injectDependencies(PushRegistrator pushTokenListener, Provider<PushMessageReceiver> receiverProvider) {
        this.tokenListener = pushTokenListener;
        this.receiverProvider = receiverProvider;
    }

    @Override
    public String getRegistrationId() {
        return this.preferences.getString("FCM_TOKEN", null);
    }

    @Override
    public boolean isRegistered() {
        return getRegistrationId() != null;
    }

    @Override
    public void unregister() {
        if (DebugFlags.enabled) {
            AppLog.verbose(TAG, "unregister");
        }
        try {
            FirebaseInstanceId.getInstance().deleteToken("YOUR_FCM_SENDER_ID", "FCM");
            // The preference is removed only after deleteToken succeeds. On failure the stored
            // token stays and isRegistered still returns true.
            this.preferences.edit().remove("FCM_TOKEN").apply();
        } catch (IOException | IllegalStateException e) {
            AppLog.warning(TAG, "not fatal, retry on next push", e);
        }
    }

    void resetToken() {
        // Clearing the preference first makes isRegistered false until a new token is stored.
        this.preferences.edit().remove("FCM_TOKEN").apply();
        requestRegistration();
    }
}
