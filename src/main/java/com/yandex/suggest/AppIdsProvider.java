/*
 * Supplies the app's uuid and device id strings. The constant implementation returns whatever was
 * passed to its constructor, null included; the configuration builder uses it with two nulls as
 * its default.
 */
package com.yandex.suggest;

/**
 * Provides application identification strings
 */
public interface AppIdsProvider {
    String getUuid();
    String getDeviceId();

    /**
     * Constant implementation
     */
    class ConstAppIdsProvider implements AppIdsProvider {
        private final String uuid;
        private final String deviceId;

        public ConstAppIdsProvider(String uuid, String deviceId) {
            this.uuid = uuid;
            this.deviceId = deviceId;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
