/*
 * Supplies the Creative SDK's billing and Adobe auth callbacks by implementing their interfaces.
 * Each getter returns a constant: the redirect URI is null and the scope list is empty, so no
 * extra auth scopes are asked for.
 */
package ru.yandex.blackwolf;

import android.app.Application;

import com.adobe.creativesdk.aviary.IGoogleClientBilling;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;

public class CreativeSDKApplication extends Application
        implements IGoogleClientBilling, IAdobeAuthClientCredentials {

    @Override
    public String getBillingKey() {
        return "";
    }

    @Override
    public String getClientID() {
        return "";
    }

    @Override
    public String getRedirectURI() {
        return null;
    }

    @Override
    public String getClientSecret() {
        return "";
    }

    @Override
    public String[] getAdditionalScopesList() {
        return new String[0];
    }
}
