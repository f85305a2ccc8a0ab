package com.yandex.datasync;

/**
 * Decides per database whether its info is fetched with the create-if-missing request.
 */
public interface SyncPolicy {
    boolean shouldReset(YDSContext context, String databaseId);
}
