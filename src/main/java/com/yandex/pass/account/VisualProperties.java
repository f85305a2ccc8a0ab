/*
 * Immutable set of options for the sign-in screens, built only through Builder and passed between
 * components as a Parcelable. Builder holds the defaults and can copy an existing instance so that
 * only some values change, and build hands the Builder to the private constructor, which copies
 * every field. writeToParcel writes the fields in a fixed order and CREATOR reads them back in
 * that same order into a new Builder, so the two lists must be kept in step whenever a field is
 * added.
 */
package com.yandex.pass.account;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How the sign-in screens look and which choices they offer, as the host app sets it up.
 */
public final class VisualProperties implements Parcelable {

    /**
     * What the login field of the first screen asks for.
     */
    public enum IdentifierHintVariant {
        LOGIN_OR_PHONE,
        LOGIN,
        PHONE
    }

    private final boolean backButtonHidden;
    private final boolean preferPhonishAuth;
    private final boolean suggestFullRegistration;
    private final boolean choosingAnotherAccountOnReloginButtonHidden;
    private final boolean autoStartRegistration;
    private final boolean socialAuthorizationEnabled;
    @NonNull
    private final IdentifierHintVariant identifierHintVariant;
    @Nullable
    private final String authMessage;
    @Nullable
    private final String usernameMessage;
    @Nullable
    private final String deleteAccountMessage;
    @Nullable
    private final String backgroundAssetPath;
    /**
     * Boxed so that null can mean no solid color was set; it is parceled with writeValue, which
     * keeps the null.
     */
    @Nullable
    private final Integer backgroundSolidColor;

    /**
     * Every Builder field is copied here, so a new field needs a line here, in the Builder copy
     * constructor and in both parcel methods.
     */
    private VisualProperties(Builder b) {
        backButtonHidden = b.backButtonHidden;
        preferPhonishAuth = b.preferPhonishAuth;
        suggestFullRegistration = b.suggestFullRegistration;
        choosingAnotherAccountOnReloginButtonHidden = b.choosingAnotherAccountOnReloginButtonHidden;
        autoStartRegistration = b.autoStartRegistration;
        socialAuthorizationEnabled = b.socialAuthorizationEnabled;
        identifierHintVariant = b.identifierHintVariant;
        authMessage = b.authMessage;
        usernameMessage = b.usernameMessage;
        deleteAccountMessage = b.deleteAccountMessage;
        backgroundAssetPath = b.backgroundAssetPath;
        backgroundSolidColor = b.backgroundSolidColor;
    }

    public boolean isBackButtonHidden() {
        return backButtonHidden;
    }

    public boolean isPreferPhonishAuth() {
        return preferPhonishAuth;
    }

    public boolean isSuggestFullRegistration() {
        return suggestFullRegistration;
    }

    public boolean isChoosingAnotherAccountOnReloginButtonHidden() {
        return choosingAnotherAccountOnReloginButtonHidden;
    }

    public boolean isAutoStartRegistration() {
        return autoStartRegistration;
    }

    public boolean isSocialAuthorizationEnabled() {
        return socialAuthorizationEnabled;
    }

    @NonNull
    public IdentifierHintVariant getIdentifierHintVariant() {
        return identifierHintVariant;
    }

    @Nullable
    public String getAuthMessage() {
        return authMessage;
    }

    @Nullable
    public String getUsernameMessage() {
        return usernameMessage;
    }

    /**
     * A format with one %s for the account's name, or null for the default text.
     */
    @Nullable
    public String getDeleteAccountMessage() {
        return deleteAccountMessage;
    }

    @Nullable
    public String getBackgroundAssetPath() {
        return backgroundAssetPath;
    }

    @Nullable
    public Integer getBackgroundSolidColor() {
        return backgroundSolidColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go as ints, 1 for true and 0 for false; CREATOR turns any non-zero int back
        // into true.
        dest.writeInt(backButtonHidden ? 1 : 0);
        dest.writeInt(preferPhonishAuth ? 1 : 0);
        dest.writeInt(suggestFullRegistration ? 1 : 0);
        dest.writeInt(choosingAnotherAccountOnReloginButtonHidden ? 1 : 0);
        dest.writeInt(autoStartRegistration ? 1 : 0);
        dest.writeInt(socialAuthorizationEnabled ? 1 : 0);
        // The enum is stored by ordinal: PHONE is written as 2 and read back through values()[2].
        // Reordering or inserting constants therefore changes the meaning of values already
        // parceled, and an ordinal out of range throws when reading.
        dest.writeInt(identifierHintVariant.ordinal());
        dest.writeString(authMessage);
        dest.writeString(usernameMessage);
        dest.writeString(deleteAccountMessage);
        dest.writeString(backgroundAssetPath);
        // writeValue tags the value with its type, so both an Integer and null survive; readValue
        // with the Integer class loader returns it, cast back to Integer.
        dest.writeValue(backgroundSolidColor);
    }

    public static final Creator<VisualProperties> CREATOR = new Creator<VisualProperties>() {
        @Override
        public VisualProperties createFromParcel(Parcel source) {
            // Reading goes through a fresh Builder, so any field the parcel does not set keeps its
            // Builder default; the reads below must follow the write order exactly.
            Builder b = new Builder();
            b.backButtonHidden = source.readInt() != 0;
            b.preferPhonishAuth = source.readInt() != 0;
            b.suggestFullRegistration = source.readInt() != 0;
            b.choosingAnotherAccountOnReloginButtonHidden = source.readInt() != 0;
            b.autoStartRegistration = source.readInt() != 0;
            b.socialAuthorizationEnabled = source.readInt() != 0;
            b.identifierHintVariant = IdentifierHintVariant.values()[source.readInt()];
            b.authMessage = source.readString();
            b.usernameMessage = source.readString();
            b.deleteAccountMessage = source.readString();
            b.backgroundAssetPath = source.readString();
            b.backgroundSolidColor = (Integer) source.readValue(Integer.class.getClassLoader());
            return b.build();
        }

        @Override
        public VisualProperties[] newArray(int size) {
            return new VisualProperties[size];
        }
    };

    public static final class Builder {
        private boolean backButtonHidden;
        private boolean preferPhonishAuth;
        private boolean suggestFullRegistration;
        private boolean choosingAnotherAccountOnReloginButtonHidden;
        private boolean autoStartRegistration;
        /**
         * Social authorization is on unless turned off, the other flags default to false, and the
         * strings and color default to null.
         */
        private boolean socialAuthorizationEnabled = true;
        @NonNull
        private IdentifierHintVariant identifierHintVariant = IdentifierHintVariant.LOGIN_OR_PHONE;
        private String authMessage;
        private String usernameMessage;
        private String deleteAccountMessage;
        private String backgroundAssetPath;
        private Integer backgroundSolidColor;

        public Builder() {
        }

        /**
         * Copies each value of an existing instance, so a caller can change only some options and
         * build a new instance.
         */
        public Builder(@NonNull VisualProperties source) {
            backButtonHidden = source.backButtonHidden;
            preferPhonishAuth = source.preferPhonishAuth;
            suggestFullRegistration = source.suggestFullRegistration;
            choosingAnotherAccountOnReloginButtonHidden = source.choosingAnotherAccountOnReloginButtonHidden;
            autoStartRegistration = source.autoStartRegistration;
            socialAuthorizationEnabled = source.socialAuthorizationEnabled;
            identifierHintVariant = source.identifierHintVariant;
            authMessage = source.authMessage;
            usernameMessage = source.usernameMessage;
            deleteAccountMessage = source.deleteAccountMessage;
            backgroundAssetPath = source.backgroundAssetPath;
            backgroundSolidColor = source.backgroundSolidColor;
        }

        @NonNull
        public Builder setPreferPhonishAuth(boolean preferPhonishAuth) {
            this.preferPhonishAuth = preferPhonishAuth;
            return this;
        }

        @NonNull
        public VisualProperties build() {
            // The built instance copies the fields, so later changes to this Builder do not affect
            // it.
            return new VisualProperties(this);
        }
    }
}
