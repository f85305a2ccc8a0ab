/*
 * Defines the parcelable outcome of a finished sign-in and how it crosses a Bundle: toBundle
 * stores it under KEY, and AuthResultParser.fromBundle reads it back. Factory.create and
 * AuthResultParser.fromMasterAccount both go through AuthResultParser.create, which builds Impl.
 * Impl writes the account as a bundle, the auth mode as a parcelable and the login action by enum
 * name. Its CREATOR reads them back in that same order.
 */
package com.yandex.pass.auth.domik;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.AuthMode;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.api.PassportLoginAction;
import com.yandex.pass.app.util.AppIconUtils;

/**
 * What a finished sign-in hands back: the account, the client token got with it (if any) and how
 * the account was got.
 */
public interface DomikResult extends Parcelable {

    /**
     * toBundle and fromBundle must use the same key, or the result is not found.
     */
    String KEY = "domik-result";

    @NonNull
    MasterAccount getMasterAccount();

    /**
     * This may be null; writeParcelable and readParcelable carry a null through the parcel.
     */
    @Nullable
    AuthMode getAuthMode();

    @NonNull
    PassportLoginAction getLoginAction();

    @NonNull
    default Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, this);
        return bundle;
    }

    final class AuthResultParser {
        private AuthResultParser() {
        }

        @NonNull
        public static DomikResult create(@NonNull MasterAccount masterAccount, @Nullable AuthMode authMode,
                                         @NonNull PassportLoginAction loginAction) {
            return new Impl(masterAccount, authMode, loginAction);
        }

        @NonNull
        public static DomikResult fromMasterAccount(@NonNull MasterAccount masterAccount, @Nullable AuthMode authMode,
                                                    @NonNull PassportLoginAction loginAction) {
            return create(masterAccount, authMode, loginAction);
        }

        @NonNull
        public static DomikResult fromBundle(@NonNull Bundle bundle) {
            // The loader is set before getParcelable so the bundle can rebuild Impl, a library
            // class, when it is unparcelled.
            bundle.setClassLoader(AppIconUtils.getClassLoader());
            DomikResult result = bundle.getParcelable(KEY);
            if (result == null) {
                // A bundle without a result fails here instead of returning null to the caller.
                throw new IllegalStateException("Bundle has no " + DomikResult.class.getSimpleName());
            }
            return result;
        }
    }

    final class Factory {
        private Factory() {
        }

        @NonNull
        public static DomikResult create(@NonNull MasterAccount masterAccount, @Nullable AuthMode authMode,
                                         @NonNull PassportLoginAction loginAction) {
            return AuthResultParser.create(masterAccount, authMode, loginAction);
        }
    }

    final class Impl implements DomikResult {
        @NonNull
        private final MasterAccount masterAccount;
        @Nullable
        private final AuthMode authMode;
        @NonNull
        private final PassportLoginAction loginAction;

        Impl(@NonNull MasterAccount masterAccount, @Nullable AuthMode authMode,
             @NonNull PassportLoginAction loginAction) {
            this.masterAccount = masterAccount;
            this.authMode = authMode;
            this.loginAction = loginAction;
        }

        @NonNull
        @Override
        public MasterAccount getMasterAccount() {
            return masterAccount;
        }

        @Nullable
        @Override
        public AuthMode getAuthMode() {
            return authMode;
        }

        @NonNull
        @Override
        public PassportLoginAction getLoginAction() {
            return loginAction;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the read order in CREATOR; changing one without the
            // other shifts every later field.
            dest.writeBundle(MasterAccount.Factory.toBundle(masterAccount));
            dest.writeParcelable(authMode, flags);
            // The action travels as its enum name, so renaming a constant breaks reading parcels
            // that hold the old name.
            dest.writeString(loginAction.name());
        }

        public static final Creator<Impl> CREATOR = new Creator<Impl>() {
            @Override
            public Impl createFromParcel(Parcel source) {
                // Reading with the library's class loader lets the account bundle's contents be
                // rebuilt.
                Bundle accountBundle = source.readBundle(AppIconUtils.getClassLoader());
                MasterAccount account = MasterAccount.Factory.fromBundle(accountBundle);
                AuthMode authMode = source.readParcelable(AuthMode.class.getClassLoader());
                // valueOf throws when the name is not a constant of PassportLoginAction.
                return new Impl(account, authMode, PassportLoginAction.valueOf(source.readString()));
            }

            @Override
            public Impl[] newArray(int size) {
                return new Impl[size];
            }
        };
    }
}
