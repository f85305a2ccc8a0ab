package com.yandex.pass.account;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.yandex.pass.api.PassportLoginAction;
import com.yandex.pass.api.PassportLoginResult;

/**
 * The account a finished sign-in returns to the app, and how it was got; carried in the extras of
 * the result intent.
 */
public final class AuthResult implements PassportLoginResult {

    private static final String KEY_LOGIN_ACTION = "passport-login-action";

    @NonNull
    private final Uid uid;
    @NonNull
    private final PassportLoginAction loginAction;

    private AuthResult(@NonNull Uid uid, @NonNull PassportLoginAction loginAction) {
        this.uid = uid;
        this.loginAction = loginAction;
    }

    @NonNull
    @Override
    public Uid getUid() {
        return uid;
    }

    @NonNull
    @Override
    public PassportLoginAction getLoginAction() {
        return loginAction;
    }

    /**
     * The uid's own bundle with the login action added.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = uid.toBundle();
        bundle.putString(KEY_LOGIN_ACTION, loginAction.name());
        return bundle;
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        @NonNull
        public AuthResult from(@NonNull Uid uid, @NonNull PassportLoginAction loginAction) {
            return new AuthResult(uid, loginAction);
        }

        /**
         * A result intent without a login action (an older sender) counts as EMPTY.
         */
        @NonNull
        public AuthResult fromBundle(@NonNull Bundle bundle) {
            Uid uid = Uid.FACTORY.fromBundle(bundle);
            String action = bundle.getString(KEY_LOGIN_ACTION);
            return new AuthResult(uid, action == null ? PassportLoginAction.EMPTY : PassportLoginAction.valueOf(action));
        }

        @NonNull
        public AuthResult fromIntent(@NonNull Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                throw new IllegalStateException("Intent has no extras");
            }
            return fromBundle(extras);
        }
    }
}
