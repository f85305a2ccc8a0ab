/*
 * Builds the User-Agent value from the device id, uuid, OS release, form factor, a flavor string
 * resource and a system feature check, and exposes the device id through ClientSettings.
 * getUserAgent caches the string only once both ids are known. Until then, each call rebuilds it
 * with "unknown" in place of a missing id.
 */
package ru.yandex.blackwolf;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import javax.inject.Inject;

import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.UiTools;

public class DiskUserAgentProvider implements ClientSettings {

    private final AppInfo appInfo;
    private final Resources resources;
    private final PackageManager packageManager;

    private String cachedUserAgent;

    @Inject
    public DiskUserAgentProvider(AppInfo appInfo, Resources resources, PackageManager packageManager) {
        this.appInfo = appInfo;
        this.resources = resources;
        this.packageManager = packageManager;
    }

    @Override
    public String getUserAgent() {
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }

        String deviceId = appInfo.getDeviceId();
        String uuid = appInfo.getUuid();

        if (deviceId == null || uuid == null) {
            // Not cached, so a later call picks up the real ids once AppInfo returns them.
            return buildUserAgent(deviceId == null ? "unknown" : deviceId, uuid == null ? "unknown" : uuid);
        }
        cachedUserAgent = buildUserAgent(deviceId, uuid);
        return cachedUserAgent;
    }

    @Override
    public String getDeviceId() {
        return appInfo.getDeviceId();
    }

    private String buildUserAgent(String deviceId, String uuid) {
        boolean hasYmsFeature = packageManager.hasSystemFeature("com.yandex.yms");
        // Concatenates the values into a JSON-like object after a fixed prefix, for example
        // "os":"android 13","device":"phone". The " yms" suffix is added to os only when the
        // feature is present. Values are inserted as is.
        return "Example.Drive {"
                + "\"os\":\"android " + Build.VERSION.RELEASE + (hasYmsFeature ? " yms" : "") + "\","
                + "\"device\":\"" + (UiTools.isTablet(resources) ? "tablet" : "phone") + "\","
                + "\"src\":\"disk.mobile\","
                + "\"vsn\":\"" + "4.40.2-2468" + "\","
                + "\"id\":\"" + deviceId + "\","
                + "\"flavor\":\"" + resources.getString(R.string.user_agent_flavor) + "\","
                + "\"uuid\":\"" + uuid + "\""
                + "}";
    }
}
