/*
 * Provides a per-installation identifier stored in a file named INSTALLATION in the app's files
 * directory. On the first call the file is created if absent and holds the settings device id, or
 * a random UUID when that is empty. The file is then read back and cached in a static field. Later
 * calls return the cached string without touching the file.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.settings.SettingsManager;

@Singleton
public class InstallationId {
    private final Context context;
    private final SettingsManager settings;
    /**
     * Static, so the value is shared by all instances once loaded. It stays null until a read
     * succeeds.
     */
    private static String cachedId = null;

    @Inject
    public InstallationId(Context context, SettingsManager settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Reads the whole file into one array sized from its length and decodes it with the platform
     * default charset.
     */
    private static String readIdFile(File id) throws IOException {
        try (RandomAccessFile r = new RandomAccessFile(id, "r")) {
            byte[] bytes = new byte[(int) r.length()];
            r.readFully(bytes);
            return new String(bytes);
        }
    }

    /**
     * Prefers the device id from settings; a null or empty one is replaced by a random UUID
     * string. An existing file is overwritten.
     */
    private void writeIdFile(File id) throws IOException {
        String deviceId = settings.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        try (FileOutputStream out = new FileOutputStream(id)) {
            out.write(deviceId.getBytes());
        }
    }

    /**
     * The lock serialises the first create-and-read so concurrent callers do not each write the
     * file.
     */
    public synchronized String getInstallationId() {
        if (cachedId == null) {
            File sID = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!sID.exists()) {
                    writeIdFile(sID);
                }
                // The id is always taken from the file, even right after writing it, so the cached
                // value matches what later runs will read.
                cachedId = readIdFile(sID);
            } catch (Exception e) {
                // Any I/O failure surfaces as an unchecked RuntimeException. cachedId stays null,
                // so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

}
