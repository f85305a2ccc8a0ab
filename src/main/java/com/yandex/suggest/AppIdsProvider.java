package com.yandex.suggest;

/**
 * Provides application identification strings
 */
public interface AppIdsProvider {
    String getAppId();
    String getPackageId();

    /**
     * Constant implementation
     */
    class ConstAppIdsProvider implements AppIdsProvider {
        private final String appId;
        private final String packageId;

        public ConstAppIdsProvider(String appId, String packageId) {
            this.appId = appId;
            this.packageId = packageId;
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public String getPackageId() {
            return packageId;
        }
    }
}
