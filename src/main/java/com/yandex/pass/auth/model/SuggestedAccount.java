/*
 * Holds one suggested account's uid, login and avatar link as strings that never change after
 * construction, and moves them between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same uid, login, avatar order, or the fields come back swapped.
 */
package com.yandex.pass.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * An existing account the backend suggests to someone who is registering: its uid, login and
 * avatar.
 */
public class SuggestedAccount implements Parcelable {

    public static final Parcelable.Creator<SuggestedAccount> CREATOR = new ResultCreator();

    @NonNull
    private final String uid;
    @NonNull
    private final String login;
    @NonNull
    private final String avatarUrl;

    public SuggestedAccount(@NonNull String uid, @NonNull String login, @NonNull String avatarUrl) {
        this.uid = uid;
        this.login = login;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    SuggestedAccount(@NonNull Parcel source) {
        // Java evaluates the three reads left to right, so they fill uid, login and avatar in that
        // order.
        this(source.readString(), source.readString(), source.readString());
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @NonNull
    public String getLogin() {
        return login;
    }

    @NonNull
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written as they are; a null slipped past the NonNull marks would be
        // written and read back as null.
        dest.writeString(uid);
        dest.writeString(login);
        dest.writeString(avatarUrl);
    }
}
