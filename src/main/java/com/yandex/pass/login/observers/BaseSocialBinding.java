/*
 * Chooses and builds the login step for one social provider configuration. Callers use createStep:
 * when native auth is enabled it first asks NativeSocialHelper for a native intent and, if one
 * comes back, maps the provider type to an intent-based step; otherwise it falls back to a
 * type-based choice among browser, external, track and fragment steps. Subclasses supply the six
 * factory methods and read the shared constructor values to build each step.
 */
package com.yandex.pass.login.observers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.SocialConfiguration;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.account.login.BaseLoginViewModel;
import com.yandex.pass.internal.social.NativeSocialHelper;

abstract public class BaseSocialBinding {

    public final LoginProperties coreContext;

    public final SocialConfiguration properties;

    public final EnvironmentClients callbacks;

    public final Context context;

    public final boolean nativeAuthEnabled;

    public final MasterAccount track;

    public final Bundle savedState;

    public BaseSocialBinding(LoginProperties coreContext,
                             SocialConfiguration properties,
                             EnvironmentClients callbacks,
                             Context context,
                             boolean nativeAuthEnabled,
                             MasterAccount track,
                             Bundle savedState) {
        this.coreContext = coreContext;
        this.properties = properties;
        this.callbacks = callbacks;
        this.context = context;
        this.nativeAuthEnabled = nativeAuthEnabled;
        this.track = track;
        this.savedState = savedState;
    }

    public abstract BaseLoginViewModel createNativeStep(Intent intent);

    public abstract BaseLoginViewModel createWebStep();

    public abstract BaseLoginViewModel createWebIntentStep(Intent intent);

    public abstract BaseLoginViewModel createFragmentStep();

    public abstract BaseLoginViewModel createTrackStep();

    public abstract BaseLoginViewModel createExternalStep();

    /**
     * Order matters: a non-null native intent always wins over selectStep, so a type that
     * selectStep handles can still throw here. Example: type ordinal 2 with native auth enabled
     * and an intent returned reaches createIntentStep and throws, while the same type with native
     * auth off yields createFragmentStep.
     */
    public BaseLoginViewModel createStep() {
        if (nativeAuthEnabled) {
            // A token is passed only for a mailish track (account type 12); otherwise null.
            String masterTokenV2 = track != null && track.getAccountType() == 12 ? track.getMasterToken().getValue() : null;
            Intent socialNativeIntent = NativeSocialHelper.createNativeAuthIntent(context, properties, masterTokenV2);

            if (socialNativeIntent != null) {
                return createIntentStep(socialNativeIntent);
            }
        }

        return selectStep();
    }

    // Chooses the step by the ordinal of the provider type.
    private BaseLoginViewModel createIntentStep(Intent intent) {
        // Branches on the enum ordinal, so reordering the provider type's constants changes which
        // step each type gets.
        switch (properties.getType().ordinal()) {
            case 0: {
                return createWebIntentStep(intent);
            }
            case 1: {
                return createNativeStep(intent);
            }
            default:
                throw new IllegalStateException("Native auth for type " + properties.getType() + " not supported");
        }
    }

    private BaseLoginViewModel selectStep() {
        switch (properties.getType().ordinal()) {
            case 0:
                // For ordinal 0 the browser flag picks between createWebStep and
                // createExternalStep; any ordinal above 2 throws.
                if (properties.isBrowserRequired()) {
                    return createWebStep();
                } else {
                    return createExternalStep();
                }
            case 1:
                return createTrackStep();
            case 2:
                return createFragmentStep();
            default:
                throw new IllegalStateException("Unknown social provider");
        }
    }
}
