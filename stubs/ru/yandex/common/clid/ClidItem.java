/*
 * Stand-in for ru.yandex.common.clid.ClidItem of the maker's search-clid library (not served).
 * Written from its callers (ru.yandex.searchlib SearchLibContentProvider, NotificationPreferences):
 * one clid (a partner id) held by an application for one entry-point type ("bar", "widget", ...).
 */
package ru.yandex.common.clid;

public class ClidItem {

    private final String identity;
    private final String application;
    private final String type;
    private final int version;
    private final long time;
    private final String clid;

    public ClidItem(String identity, String application, String type, int version, long time, String clid) {
        this.identity = identity;
        this.application = application;
        this.type = type;
        this.version = version;
        this.time = time;
        this.clid = clid;
    }

    public String getIdentity() {
        return identity;
    }

    public String getApplication() {
        return application;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getTime() {
        return time;
    }

    public String getClid() {
        return clid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClidItem)) {
            return false;
        }
        ClidItem other = (ClidItem) o;
        return version == other.version && time == other.time && eq(identity, other.identity)
                && eq(application, other.application) && eq(type, other.type) && eq(clid, other.clid);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{identity, application, type, version, time, clid});
    }

    @Override
    public String toString() {
        return application + ":" + type + "=" + clid;
    }
}
