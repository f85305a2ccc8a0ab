/*
 * Part of the file-store stand-in (see FileStore): reads the shooting time out of a JPEG file's EXIF
 * block, which the REST API gives as exif.date_time and WebDAV as etime.
 */
package server.filestore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads only the first 64 KiB, walking the JPEG segments until the Exif one and stopping where the
 * image data begins. It then walks the first directory and the sub-directory that directory points
 * to, preferring the original shooting time over the plain date. The time carries no zone and is
 * given as UTC.
 */
final class Exif {

    private Exif() {
    }

    /** DateTimeOriginal, else DateTime, as "yyyy-MM-ddTHH:mm:ss+00:00"; null when the file has none or all zeros (no clock). */
    static String date(Path file) throws IOException {
        byte[] b = new byte[65536];
        int n;
        try (InputStream in = Files.newInputStream(file)) {
            n = in.readNBytes(b, 0, b.length);
        }
        if (n < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) {
            return null;
        }
        for (int pos = 2; pos + 10 < n && (b[pos] & 0xFF) == 0xFF; pos += 2 + u16(b, pos + 2, false)) {
            int marker = b[pos + 1] & 0xFF;
            if (marker == 0xE1 && new String(b, pos + 4, 4, StandardCharsets.US_ASCII).equals("Exif")) {
                String date = tiffDate(b, pos + 10, Math.min(n, pos + 2 + u16(b, pos + 2, false)));
                return date == null || !date.matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d") || date.equals("0000:00:00 00:00:00")
                        ? null : date.substring(0, 10).replace(':', '-') + "T" + date.substring(11) + "+00:00";
            }
            if (marker == 0xDA) {
                break;
            }
        }
        return null;
    }

    private static String tiffDate(byte[] b, int tiff, int end) {
        boolean little = b[tiff] == 'I';
        String dateTime = null;
        int ifd = tiff + u32(b, tiff + 4, little);
        for (int pass = 0; pass < 2 && ifd > tiff && ifd + 2 < end; pass++) {
            int count = u16(b, ifd, little);
            int next = -1;
            for (int i = 0; i < count && ifd + 2 + 12 * i + 12 <= end; i++) {
                int entry = ifd + 2 + 12 * i;
                int tag = u16(b, entry, little);
                int value = tiff + u32(b, entry + 8, little);
                if (tag == 0x8769) {
                    next = value;
                } else if ((tag == 0x0132 || tag == 0x9003) && value + 19 <= end) {
                    String text = new String(b, value, 19, StandardCharsets.US_ASCII);
                    if (tag == 0x9003) {
                        return text;
                    }
                    dateTime = text;
                }
            }
            ifd = next;
        }
        return dateTime;
    }

    private static int u16(byte[] b, int at, boolean little) {
        int hi = b[at] & 0xFF;
        int lo = b[at + 1] & 0xFF;
        return little ? lo << 8 | hi : hi << 8 | lo;
    }

    private static int u32(byte[] b, int at, boolean little) {
        return little ? u16(b, at + 2, true) << 16 | u16(b, at, true) : u16(b, at, false) << 16 | u16(b, at + 2, false);
    }
}
