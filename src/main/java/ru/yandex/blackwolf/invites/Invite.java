/*
 * Immutable value for one pending invite as returned by the remote repository: path, display name,
 * size, read-only flag and owner name. RefreshInvitesListCommandHandler copies each field into a
 * row of the local invites table, storing fileSize under the "length" column.
 */
package ru.yandex.blackwolf.invites;

public class Invite {
    private final String path;
    private final String displayName;
    private final long fileSize;
    private final boolean readonly;
    private final String ownerName;

    public Invite(String path, String displayName, long fileSize, boolean readonly, String ownerName) {
        this.path = path;
        this.displayName = displayName;
        this.fileSize = fileSize;
        this.readonly = readonly;
        this.ownerName = ownerName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isReadonly() {
        return readonly;
    }

    @Override
    public String toString() {
        // Prints every field for logging, quoting the string ones.
        return "Invite{" +
                "path='" + path + '\'' +
                ", displayName='" + displayName + '\'' +
                ", fileSize=" + fileSize +
                ", readonly=" + readonly +
                ", ownerName='" + ownerName + '\'' +
                '}';
    }
}
