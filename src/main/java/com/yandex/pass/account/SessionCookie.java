/*
 * Holds the result of a web sign-in and carries it between components: it parcels its environment,
 * return url and raw cookie string, is put into a Bundle under a single key by toBundle, and is
 * read back by FACTORY from a Bundle or an Intent's extras. The host and the two session cookies
 * are not stored but worked out on each call, the host by parsing the return url and the cookies
 * by scanning the raw cookie string.
 */
package com.yandex.pass.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a web sign-in left behind: the environment, the return url the web page reached and the
 * cookies the web view holds for it. The session cookies are read from those cookies, the host
 * from the return url.
 */
public class SessionCookie implements Parcelable {

    /**
     * Bundle key shared by toBundle and Factory.fromBundle; changing it on only one side makes
     * fromBundle throw.
     */
    private static final String KEY = "passport-cookie";

    @NonNull
    private final Environment environment;
    @NonNull
    private final String returnUrl;
    /**
     * Raw cookie text; when it is null both session getters return null.
     */
    @Nullable
    private final String cookies;

    public SessionCookie(@NonNull Environment environment, @NonNull String returnUrl, @Nullable String cookies) {
        this.environment = environment;
        this.returnUrl = returnUrl;
        this.cookies = cookies;
    }

    @NonNull
    public Environment getEnvironment() {
        return environment;
    }

    @NonNull
    public String getReturnUrl() {
        return returnUrl;
    }

    @Nullable
    public String getCookies() {
        return cookies;
    }

    /**
     * Scheme and host of the return url, e.g. "https://passport.example.ru".
     */
    @Nullable
    public String getHost() {
        Uri uri = Uri.parse(returnUrl);
        if (uri.getHost() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    @Nullable
    public String getSessionId() {
        return findCookie("Session_id");
    }

    @Nullable
    public String getSslSessionId() {
        return findCookie("sessionid2");
    }

    /**
     * The value of one cookie in the "name=value; name2=value2" form the web view gives.
     */
    @Nullable
    private String findCookie(@NonNull String name) {
        if (cookies == null) {
            return null;
        }
        // Example: for "Session_id=3:abc; sessionid2=xy=z" and name "sessionid2", the second piece
        // trims to "sessionid2=xy=z", its first '=' is at index 10, the name matches and "xy=z" is
        // returned, since only the first '=' splits. Pieces without '=' or with an empty name are
        // skipped, names match case-sensitively, and the first match wins over later duplicates.
        for (String pair : cookies.split(";")) {
            String trimmed = pair.trim();
            int separator = trimmed.indexOf('=');
            if (separator > 0 && trimmed.substring(0, separator).equals(name)) {
                return trimmed.substring(separator + 1);
            }
        }
        return null;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY, this);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the read order in CREATOR (environment, returnUrl, cookies); both must
        // change together.
        dest.writeParcelable(environment, flags);
        dest.writeString(returnUrl);
        dest.writeString(cookies);
    }

    public static final Creator<SessionCookie> CREATOR = new Creator<SessionCookie>() {
        @Override
        public SessionCookie createFromParcel(Parcel source) {
            Environment environment = source.readParcelable(Environment.class.getClassLoader());
            // Java evaluates arguments left to right, so the first readString fills returnUrl and
            // the second fills cookies, matching writeToParcel.
            return new SessionCookie(environment, source.readString(), source.readString());
        }

        @Override
        public SessionCookie[] newArray(int size) {
            return new SessionCookie[size];
        }
    };

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        @NonNull
        public SessionCookie fromBundle(@NonNull Bundle bundle) {
            // The class loader must be set before getParcelable, or the Bundle cannot find
            // SessionCookie when it unparcels.
            bundle.setClassLoader(SessionCookie.class.getClassLoader());
            SessionCookie cookie = bundle.getParcelable(KEY);
            if (cookie == null) {
                throw new IllegalStateException("Bundle has no " + SessionCookie.class.getSimpleName());
            }
            return cookie;
        }

        @NonNull
        public SessionCookie fromIntent(@NonNull Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                throw new IllegalStateException("Intent has no extras");
            }
            return fromBundle(extras);
        }
    }
}
