/*
 * Holds an account's extra profile data and pin codes and turns it into a JSON string and back.
 * serialize writes only the non-null fields, and fromJson reads each one with a default, so a
 * round trip keeps nulls as nulls, while missing booleans come back as false and a missing
 * timestamp as 0. withUid makes a copy with another uid, since all fields except the two pin codes
 * are final.
 */
package com.yandex.pass.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra data kept with an older (lite) account: who it is, how it looks and its pin codes;
 * stored as JSON.
 */
public class UserInfo3 {

    @Nullable
    public final Long uidValue;
    @Nullable
    public final String displayName;
    @Nullable
    public final String avatarUrl;
    public final boolean isAvatarEmpty;
    public final boolean hasYandexoidLogin;
    public final boolean isBetaTester;
    /**
     * The pin codes are the only mutable fields; withUid and serialize use whatever values they
     * hold at call time.
     */
    @Nullable
    public String diskPinCode;
    @Nullable
    public String mailPinCode;
    public final int timestamp;

    public UserInfo3(@Nullable Long uidValue, @Nullable String displayName, @Nullable String avatarUrl,
                     boolean isAvatarEmpty, boolean hasYandexoidLogin, boolean isBetaTester,
                     @Nullable String diskPinCode, @Nullable String mailPinCode, int timestamp) {
        this.uidValue = uidValue;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.isAvatarEmpty = isAvatarEmpty;
        this.hasYandexoidLogin = hasYandexoidLogin;
        this.isBetaTester = isBetaTester;
        this.diskPinCode = diskPinCode;
        this.mailPinCode = mailPinCode;
        this.timestamp = timestamp;
    }

    @NonNull
    public UserInfo3 withUid(@Nullable Long uid) {
        return new UserInfo3(uid, displayName, avatarUrl, isAvatarEmpty, hasYandexoidLogin, isBetaTester,
                diskPinCode, mailPinCode, timestamp);
    }

    /**
     * Absent values are left out of the JSON, and fromJson reads them back as absent.
     */
    @NonNull
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            // uid is written as a JSON number; fromJson reads it with getLong, which throws
            // JSONException if the stored value is not numeric.
            if (uidValue != null) json.put("uid", uidValue.longValue());
            if (displayName != null) json.put("displayName", displayName);
            if (avatarUrl != null) json.put("avatarUrl", avatarUrl);
            json.put("isAvatarEmpty", isAvatarEmpty);
            json.put("hasYandexoidLogin", hasYandexoidLogin);
            json.put("isBetaTester", isBetaTester);
            if (diskPinCode != null) json.put("diskPinCode", diskPinCode);
            if (mailPinCode != null) json.put("mailPinCode", mailPinCode);
            json.put("timestamp", timestamp);
        } catch (JSONException e) {
            // A JSONException here becomes an unchecked IllegalStateException, so serialize
            // declares no checked exception.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @NonNull
    public static UserInfo3 fromJson(@NonNull String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // has is checked for uid because getLong has no null default; the strings use optString
        // with a null fallback instead, and the booleans and timestamp fall back to false and 0.
        return new UserInfo3(
                json.has("uid") ? json.getLong("uid") : null,
                json.optString("displayName", null),
                json.optString("avatarUrl", null),
                json.optBoolean("isAvatarEmpty"),
                json.optBoolean("hasYandexoidLogin"),
                json.optBoolean("isBetaTester"),
                json.optString("diskPinCode", null),
                json.optString("mailPinCode", null),
                json.optInt("timestamp"));
    }
}
