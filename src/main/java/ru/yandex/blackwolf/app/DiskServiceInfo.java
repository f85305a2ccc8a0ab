package ru.yandex.blackwolf.app;

/**
 * One installed app that serves disk data: its service version (from the service meta-data), the
 * account logged in there (null if none) and its package.
 */
public class DiskServiceInfo {
    private final int version;
    private final String accountName;
    private final String packageName;

    public DiskServiceInfo(int version, String accountName, String packageName) {
        this.version = version;
        this.accountName = accountName;
        this.packageName = packageName;
    }

    public int getVersion() {
        return version;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "DiskServiceInfo{version=" + version + ", accountName=" + accountName
                + ", packageName=" + packageName + "}";
    }
}
