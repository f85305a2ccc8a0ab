/*
 * Presents the current row of an upload-queue cursor as a read-only UploadItem. The constructor
 * looks up each column index once, and every getter then reads the cursor's current row, so values
 * change as the cursor moves. toUploadItem copies the row into a standalone FileUploadItem, and
 * getItemAt, getRowAt and readRow build on it. Every setter throws.
 */
package ru.yandex.blackwolf.provider;

import android.database.Cursor;

import java.io.File;

import ru.yandex.blackwolf.upload.FileUploadItem;
import ru.yandex.blackwolf.upload.UploadItem;
import ru.yandex.blackwolf.util.BooleanIntConverter;
import ru.yandex.blackwolf.util.CursorRow;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.util.FilePath;

public class QueueCursor extends CursorRow<UploadItem> implements UploadItem {
    private final int idColumn;
    private final int srcNameColumn;
    private final int isDirColumn;
    private final int stateColumn;
    private final int uploadedSizeColumn;
    private final int destDirColumn;
    private final int destNameColumn;
    private final int sizeColumn;
    private final int mediaTypeColumn;
    private final int md5Column;
    private final int md5SizeColumn;
    private final int md5TimeColumn;
    private final int sha256Column;
    private final int dateColumn;
    private final int etimeColumn;
    private final int uploadedTimeColumn;
    private final int errorReasonColumn;
    private final int userColumn;
    private final int srcNameToLowerColumn;
    private final int virtualTypeColumn;

    /**
     * Android's getColumnIndex gives -1 for a column the cursor lacks. A projection without md5,
     * for example, stores -1 here, and getMd5Value then reads index -1.
     */
    public QueueCursor(Cursor cursor) {
        super(cursor);

        idColumn = cursor.getColumnIndex("_id");
        srcNameColumn = cursor.getColumnIndex("src_name");
        isDirColumn = cursor.getColumnIndex("is_dir");
        stateColumn = cursor.getColumnIndex("state");
        uploadedSizeColumn = cursor.getColumnIndex("uploaded_size");
        destDirColumn = cursor.getColumnIndex("dest_dir");
        destNameColumn = cursor.getColumnIndex("dest_name");
        sizeColumn = cursor.getColumnIndex("SIZE");
        mediaTypeColumn = cursor.getColumnIndex("MEDIA_TYPE");
        md5Column = cursor.getColumnIndex("md5");
        md5SizeColumn = cursor.getColumnIndex("md5_size");
        md5TimeColumn = cursor.getColumnIndex("md5_time");
        sha256Column = cursor.getColumnIndex("sha256");
        dateColumn = cursor.getColumnIndex("date");
        etimeColumn = cursor.getColumnIndex("ETIME");
        uploadedTimeColumn = cursor.getColumnIndex("uploaded_time");
        errorReasonColumn = cursor.getColumnIndex("error_reason");
        userColumn = cursor.getColumnIndex("user");
        srcNameToLowerColumn = cursor.getColumnIndex("src_name_tolower");
        virtualTypeColumn = cursor.getColumnIndex("virtual_type");
    }

    /**
     * uploaded_time, user and src_name_tolower are read only through these three getters.
     * toUploadItem does not copy them into the FileUploadItem.
     */
    public long getUploadedTime() {
        return getLong(uploadedTimeColumn);
    }

    public String getUser() {
        return getString(userColumn);
    }

    public String getSrcNameToLower() {
        return getString(srcNameToLowerColumn);
    }

    /**
     * Joins with one slash: dest dir "/Photos" and name "a.jpg" give "/Photos/a.jpg". A null part
     * appears as the text null, by Java string concatenation.
     */
    @Override
    public String getDestPath() {
        return getDestDir() + "/" + getDestName();
    }

    /**
     * True only when virtual_type is exactly 3. isVirtualAlbum tests 1 instead, so a row satisfies
     * at most one of the two.
     */
    @Override
    public boolean isSpecialType() {
        return getVirtualType() == 3;
    }

    /**
     * Reads every value from the current row at call time and hands them to the constructor, so
     * the result keeps those values after the cursor moves.
     */
    public UploadItem toUploadItem() {
        return new FileUploadItem(getId(), getSrcNameValue(), getDestDir(), getDestName(), getMd5Value(),
                getMd5Size(), getMd5Time(), getMediaType(), getSha256(), isDirectory(), getSize(), getState(), getErrorReason(),
                getUploadedSize(), getDate(), getEtime(), getVirtualType());
    }

    /**
     * Moves the shared cursor as a side effect, so getters called afterwards read this position,
     * not the earlier one.
     */
    public UploadItem getItemAt(int position) {
        moveToPosition(position);
        return toUploadItem();
    }

    /**
     * Every setter throws UnsupportedOperationException, since values come straight from the
     * cursor and are never written back.
     */
    @Override
    public void setUploadId(long uploadId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDestDir(String dir) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UploadItem readRow() {
        return toUploadItem();
    }

    @Override
    public long getUploadedSize() {
        return getLong(uploadedSizeColumn);
    }

    @Override
    public int getState() {
        return getInt(stateColumn);
    }

    @Override
    public int getErrorReason() {
        return getInt(errorReasonColumn);
    }

    /**
     * Delegates to getItemAt, so it too moves the cursor.
     */
    @Override
    public UploadItem getRowAt(int position) {
        return getItemAt(position);
    }

    @Override
    public void setUploadedSize(long uploadedSize) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDestName(String destName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSize(long size) {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getId() {
        return getLong(idColumn);
    }

    @Override
    public void setModifiedTime(long modifiedTime) {
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the name part of src_name through FilePath, not the stored dest_name.
     */
    @Override
    public String getFileName() {
        return new FilePath(getSrcName()).getName();
    }

    @Override
    public String getSrcName() {
        return getString(srcNameColumn);
    }

    /**
     * Reads the file system on every call. java.io.File.lastModified returns 0 when the source
     * file no longer exists.
     */
    @Override
    public long getLocalLastModified() {
        return new File(getSrcName()).lastModified();
    }

    @Override
    public boolean isDirectory() {
        return BooleanIntConverter.toBoolean(getInt(isDirColumn));
    }

    /**
     * Same value as getMd5Value, the md5 column.
     */
    @Override
    public String getMd5() {
        return getMd5Value();
    }

    @Override
    public String getMimeType() {
        // Derived from the source name. getTypeCategory takes the type category from this
        // value.
        return MediaTypes.getMimeType(getSrcName());
    }

    /**
     * Reads the same src_name column as getSrcName.
     */
    @Override
    public String getSrcNameValue() {
        return getString(srcNameColumn);
    }

    @Override
    public String getDestDir() {
        return getString(destDirColumn);
    }

    @Override
    public String getDestName() {
        return getString(destNameColumn);
    }

    @Override
    public int getMediaType() {
        return getInt(mediaTypeColumn);
    }

    @Override
    public int getVirtualType() {
        return getInt(virtualTypeColumn);
    }

    @Override
    public String getTypeCategory() {
        return MediaTypes.getTypeCategory(getMimeType());
    }

    /**
     * Queue rows are never reported as encrypted.
     */
    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public long getSize() {
        return getLong(sizeColumn);
    }

    @Override
    public String getMd5Value() {
        return getString(md5Column);
    }

    @Override
    public long getMd5Size() {
        return getLong(md5SizeColumn);
    }

    @Override
    public long getMd5Time() {
        return getLong(md5TimeColumn);
    }

    @Override
    public boolean isVirtualAlbum() {
        return getVirtualType() == 1;
    }

    @Override
    public String getSha256() {
        return getString(sha256Column);
    }

    @Override
    public long getDate() {
        return getLong(dateColumn);
    }

    @Override
    public long getEtime() {
        return getLong(etimeColumn);
    }

}
