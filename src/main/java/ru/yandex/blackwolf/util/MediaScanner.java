package ru.yandex.blackwolf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaScanner {
    /**
     * Asks the media scanner, by broadcast, to index a single file.
     */
    public static void scanMediaFile(File file, Context context) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(uri);
        context.sendBroadcast(intent);
    }
}
