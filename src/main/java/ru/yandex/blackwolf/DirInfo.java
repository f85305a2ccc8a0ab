/*
 * Holds a folder's read-only, shared and offline flags with its path as an immutable value that
 * can travel in a Parcel. Instances come from a FileItem, either for the item's own path through
 * the public constructor or for its parent path through fromItem, and the two constants cover the
 * disk root and a null path. The Parcel form is three 0/1 ints in the order read-only, shared,
 * offline, followed by the path string, and readFromParcel reads them back in that same order.
 */
package ru.yandex.blackwolf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import ru.yandex.blackwolf.provider.DiskDatabase;

public final class DirInfo implements Parcelable {
    /**
     * DEFAULT_PATH points at the disk root with all flags false; EMPTY has all flags false and a
     * null path.
     */
    public static final DirInfo DEFAULT_PATH = new DirInfo(false, false, false, DiskDatabase.diskRoot.getPath());
    public static final DirInfo EMPTY = new DirInfo(false, false, false, null);
    public static final Parcelable.Creator<DirInfo> CREATOR = new Parcelable.Creator<DirInfo>() {
        @Override
        public DirInfo createFromParcel(Parcel source) {
            return DirInfo.readFromParcel(source);
        }

        @Override
        public DirInfo[] newArray(int size) {
            return DirInfo.createArray(size);
        }
    };
    private final boolean readOnly;
    private final boolean offline;
    private final String path;
    private final boolean shared;

    /**
     * Takes the item's own path, unlike fromItem, which keeps the item's flags but uses the
     * parent's path.
     */
    public DirInfo(FileItem item) {
        this.readOnly = item.isReadonly();
        this.shared = item.isShared();
        this.path = item.getPath();
        this.offline = isOfflineMarked(item);
    }

    private DirInfo(boolean isReadOnly, boolean isShared, boolean isOfflineMarked, String path2) {
        this.readOnly = isReadOnly;
        this.shared = isShared;
        this.offline = isOfflineMarked;
        this.path = path2;
    }

    private static DirInfo readFromParcel(Parcel in) {
        // Only a value of exactly 1 counts as true, and any other int reads as false; the read
        // order must match writeToParcel.
        boolean isReadOnly = in.readInt() == 1;
        boolean isShared = in.readInt() == 1;
        boolean isOfflineMarked = in.readInt() == 1;
        return new DirInfo(isReadOnly, isShared, isOfflineMarked, in.readString());
    }

    private static DirInfo[] createArray(int size) {
        return new DirInfo[size];
    }

    public static DirInfo fromItem(FileItem item) {
        return new DirInfo(item.isReadonly(), item.isShared(), isOfflineMarked(item), item.getParentPath());
    }

    /**
     * True for an item marked itself or lying inside an offline folder; any other mark, including
     * null, gives false.
     */
    private static boolean isOfflineMarked(FileItem item) {
        FileItem.OfflineMark mark = item.getOfflineMark();
        return mark == FileItem.OfflineMark.MARKED || mark == FileItem.OfflineMark.IN_OFFLINE_DIRECTORY;
    }

    public boolean getDirectory() {
        return this.readOnly;
    }

    /** The same flag as getDirectory (the destination picker refuses a read-only folder). */
    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean getShared() {
        return this.shared;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DirInfo dirInfo = (DirInfo) other;
        // All four fields take part, with Objects.equals handling a null path, so EMPTY equals any
        // other instance with a null path and false flags; hashCode uses the same fields.
        if (this.readOnly == dirInfo.readOnly && this.shared == dirInfo.shared && this.offline == dirInfo.offline && Objects.equals(this.path, dirInfo.path)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Boolean.valueOf(this.readOnly), Boolean.valueOf(this.shared), Boolean.valueOf(this.offline), this.path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // i starts at 1 and is cleared when offline is false, giving the same 0/1 encoding as the
        // two lines above it.
        int i = 1;
        dest.writeInt(this.readOnly ? 1 : 0);
        dest.writeInt(this.shared ? 1 : 0);
        if (!this.offline) {
            i = 0;
        }
        dest.writeInt(i);
        dest.writeString(this.path);
    }
}
