package ru.yandex.blackwolf.upload;

import android.content.ContentValues;

/** Builds DISK_QUEUE rows from upload items. */
final class UploadValues {

    static ContentValues insertValues(UploadItem item) {
        ContentValues values = folderValues(item.getDestDir(), item.getSrcName(), item.isDirectory());
        // A camera-uploads row (an autoupload or a re-upload) is named on the server by its date taken, as
        // insertAutoUploadItems names the /photostream rows.
        values.put("dest_name", "/photostream".equals(item.getDestDir()) && item.getDestName() == null
                ? FilesTimeExtractor.buildName(item.getSrcName(), item.getDate()) : item.getDestName());
        values.put("from_autoupload", item.getVirtualType());
        values.put("SIZE", item.getSize());
        values.put("MEDIA_TYPE", item.getMediaType());
        values.put("date", item.getDate());
        values.put("ETIME", item.getEtime());
        values.putAll(updateValues(item));
        // A new row waits for upload.
        values.put("state", 1);
        return values;
    }

    /** The values of an uploaded row: state 3, its size (an autoupload row is queued without one: the hashed length), hashes and upload time. */
    static ContentValues updateValues(UploadItem item) {
        ContentValues values = new ContentValues();
        values.put("state", 3);
        values.put("SIZE", item.getSize() != 0 ? item.getSize() : item.getMd5Size());
        values.put("uploaded_size", item.getUploadedSize());
        values.put("md5", item.getMd5());
        values.put("md5_size", item.getMd5Size());
        values.put("md5_time", item.getMd5Time());
        values.put("sha256", item.getSha256());
        values.put("uploaded_time", System.currentTimeMillis());
        return values;
    }

    static ContentValues folderValues(String destDir, String srcName, boolean isDir) {
        ContentValues values = new ContentValues();
        values.put("dest_dir", destDir);
        values.put("src_name", srcName);
        values.put("src_name_tolower", srcName.toLowerCase());
        values.put("is_dir", isDir ? 1 : 0);
        values.put("state", 1);
        return values;
    }
}
