/*
 * Puts a string on the system clipboard as a plain-text clip with no label, replacing the primary
 * clip.
 */
package ru.yandex.blackwolf.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void copyToClipboard(Context context, String str) {
        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
    }
}
