/*
 * One planned export entry: the source item, destination file, size, and per-entry choices for
 * selection, overwriting and deleting the source. exists is read from disk once at construction
 * and is not refreshed later. The class is Parcelable, so writeToParcel and the Parcel constructor
 * must handle the fields in the same order: item, path, exists, size, selected, overwrite,
 * deleteSource.
 */
package ru.yandex.blackwolf.export;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import ru.yandex.blackwolf.FileItem;

public class ExportedFileInfo implements Parcelable {
    public static final Parcelable.Creator<ExportedFileInfo> CREATOR = new Parcelable.Creator<ExportedFileInfo>() {
        @Override
        public ExportedFileInfo createFromParcel(Parcel source) {
            return new ExportedFileInfo(source);
        }

        @Override
        public ExportedFileInfo[] newArray(int size) {
            return new ExportedFileInfo[size];
        }
    };
    private final FileItem item;
    private final File file;
    private final boolean exists;
    private final long size;
    /**
     * selected always starts false from the public constructor and is the only one of these three
     * fields with a setter.
     */
    private boolean deleteSource;
    private boolean selected;
    private boolean overwrite;

    /**
     * Reads in exactly the order writeToParcel writes; moving one line shifts and misreads every
     * field after it.
     */
    protected ExportedFileInfo(Parcel in) {
        this.item = (FileItem) in.readValue(FileItem.class.getClassLoader());
        // The destination comes back as a new File built from the absolute path that was written,
        // so a relative path returns as absolute.
        this.file = new File(in.readString());
        this.exists = in.readByte() != 0;
        this.size = in.readLong();
        this.selected = in.readByte() != 0;
        this.overwrite = in.readByte() != 0;
        this.deleteSource = in.readByte() != 0;
    }

    public ExportedFileInfo(FileItem item, File destFile, long size, boolean overwrite, boolean deleteSource) {
        this.item = item;
        this.size = size;
        // A null destFile gives exists false, but such an entry cannot be parceled, because
        // writeToParcel calls getAbsolutePath on the file.
        this.exists = destFile != null && destFile.exists();
        this.file = destFile;
        this.overwrite = overwrite;
        this.deleteSource = deleteSource;
    }

    public long getSize() {
        return size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FileItem getItem() {
        return item;
    }

    public File getFile() {
        return file;
    }

    public boolean isExists() {
        return exists;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public boolean isDeleteSource() {
        return deleteSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.item);
        dest.writeString(this.file.getAbsolutePath());
        // Booleans travel as single bytes, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte((byte) (exists ? 1 : 0));
        dest.writeLong(this.size);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (overwrite ? 1 : 0));
        dest.writeByte((byte) (deleteSource ? 1 : 0));
    }
}
