/*
 * Declares the three subscription strings and an of helper that fills SubscriptionId's builder.
 * The Immutables set* style matches the setter names SubscriptionIdBuilder uses.
 */
package ru.yandex.blackwolf.remote;

import org.immutables.value.Value;

@Value.Immutable @Value.Style(init = "set*")
public abstract class SubscriptionIdBase {

    /**
     * Argument order differs from the getter order: the data sync id comes second and the WebDAV
     * token third. Any null argument throws NullPointerException.
     */
    public static SubscriptionIdBase of(String shortMessagesSubscriptionId,
                                        String dataSyncSubscriptionId,
                                        String webdavToken) {

        return SubscriptionId.builder()
                .setShortMessagesSubscriptionId(shortMessagesSubscriptionId)
                .setDataSyncSubscriptionId(dataSyncSubscriptionId)
                .setWebdavToken(webdavToken)
                .build();
    }

    public abstract String getShortMessagesSubscriptionId();

    public abstract String getWebdavToken();

    public abstract String getDataSyncSubscriptionId();

}
