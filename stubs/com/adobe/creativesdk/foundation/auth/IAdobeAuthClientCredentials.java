/*
 * Stand-in for com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials of the Adobe Creative SDK image editor (never on Central). Written from
 * its implementer (ru.yandex.blackwolf.CreativeSDKApplication): the application gives the SDK its client
 * credentials.
 */
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {

    String getClientID();

    String getRedirectURI();

    String getClientSecret();

    String[] getAdditionalScopesList();
}
