/*
 * Gathers the device and app facts that sign-in requests send. These are locales from the device
 * info provider (with a resource-based fallback for screen texts), a two-letter country from
 * telephony or the locale, the package name and a digest of the signing certificates. The methods
 * are independent reads over the context and provider given at construction, and nothing is
 * cached, so each call asks the system again.
 */
package com.yandex.pass.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.yandex.pass.account.util.LocaleUtil;
import com.yandex.pass.auth.factories.DeviceInfoProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Locale, country and package facts the sign-in requests carry.
 */
public class ContextUtils {

    @NonNull
    private final Context context;
    @NonNull
    private final DeviceInfoProvider deviceInfoProvider;

    public ContextUtils(@NonNull Context context, @NonNull DeviceInfoProvider deviceInfoProvider) {
        this.context = context;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @NonNull
    public Locale getLocale() {
        return deviceInfoProvider.getLocale();
    }

    /**
     * The locale of the sign-in screens' own texts (the language the resources are written in),
     * unless the host app prefers another one.
     */
    @NonNull
    public Locale getUiLocale() {
        // A locale the provider prefers wins; only without one does the locale of the resources
        // apply.
        Locale preferred = deviceInfoProvider.getPreferredLocale();
        if (preferred != null) {
            return preferred;
        }
        return LocaleUtil.getLocale(context);
    }

    @NonNull
    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * The SIM's country, else the network's, else the locale's; lower case.
     */
    @NonNull
    public String getCountry() {
        // The service can be missing, so null falls through to the locale's country. Example: SIM
        // gives "", network gives "RU", result "ru"; with both empty and a de_DE locale, result
        // "de".
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String country = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephony.getNetworkCountryIso();
            }
            if (!TextUtils.isEmpty(country)) {
                // Locale.US keeps case mapping independent of the device language, where for
                // example a Turkish locale would turn "I" into a dotless i.
                return country.toLowerCase(Locale.US);
            }
        }
        return getLocale().getCountry().toLowerCase(Locale.US);
    }

    @NonNull
    public String getCountryIso() {
        // Same lookup as getCountry, upper-cased, so "ru" becomes "RU".
        return getCountry().toUpperCase(Locale.US);
    }

    @NonNull
    public String getApplicationPackageName() {
        return context.getPackageName();
    }

    /**
     * SHA-256 of the app's signing certificates, Base64; empty when they cannot be read.
     */
    @NonNull
    public String getAppSignature() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Certificates are digested one after another in array order, so the hash covers the
            // whole set; with no signatures the digest of empty input is still returned, not "".
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    digest.update(signature.toByteArray());
                }
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Both failures yield the empty string, so callers must read "" as no signature.
            return "";
        }
    }
}
