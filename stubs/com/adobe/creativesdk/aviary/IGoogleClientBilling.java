/*
 * Stand-in for com.adobe.creativesdk.aviary.IGoogleClientBilling of the Adobe Creative SDK image editor (never on Central). Written from its implementer
 * (ru.yandex.blackwolf.CreativeSDKApplication): the application gives the editor its billing key.
 */
package com.adobe.creativesdk.aviary;

public interface IGoogleClientBilling {

    String getBillingKey();
}
