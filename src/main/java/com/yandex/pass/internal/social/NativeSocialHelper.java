package com.yandex.pass.internal.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.api.PassportSocialConfiguration;

/**
 * The native sign-in activity for a social provider, if the app can run one. Only Facebook has a
 * native activity here, and it needs the app's Facebook id in the manifest.
 */
public final class NativeSocialHelper {

    /**
     * Null when the provider has no native sign-in in this app; the caller then falls back to the
     * web steps. The master token is for providers that sign in with it; Facebook does not.
     */
    @Nullable
    public static Intent createNativeAuthIntent(Context context, SocialConfiguration configuration,
                                                @Nullable String masterTokenV2) {
        if (configuration.getId() == PassportSocialConfiguration.SOCIAL_FACEBOOK && hasFacebookAppId(context)) {
            return new Intent(context, FbNativeSocialAuthActivity.class);
        }
        return null;
    }

    private static boolean hasFacebookAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.get("com.facebook.sdk.ApplicationId") != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
