/*
 * Immutable RemoteState value made of a non-null id and revision, created only through of.
 * Equality and hashing use both strings, so two tags with equal id and revision are
 * interchangeable as map keys.
 */
package ru.yandex.blackwolf.remote;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public final class PhotosliceTag implements RemoteState {

    private final String id;
    private final String revision;

    private PhotosliceTag(String id, String revision) {
        // checkNotNull throws NullPointerException naming the field, which lets equals and
        // hashCode call methods on both fields without null checks.
        this.id = Preconditions.checkNotNull(id, "id");
        this.revision = Preconditions.checkNotNull(revision, "revision");
    }

    public static PhotosliceTag of(String id, String revision) {
        return new PhotosliceTag(id, revision);
    }

    private boolean isSameAs(PhotosliceTag another) {
        return this.id.equals(another.id)
                && this.revision.equals(another.revision);
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getRevision() {
        return this.revision;
    }

    @Override
    public boolean equals(Object other) {
        return this == other ||  (other instanceof PhotosliceTag && this.isSameAs((PhotosliceTag) other));
    }

    @Override
    public int hashCode() {
        // Starts at 31 and applies h*17 plus the field hash once per field, wrapping on int
        // overflow. The first step is 31*17 = 527 plus the id hash, and that result times 17 plus
        // the revision hash is returned.
        int h = 31;
        h = h * 17 + this.id.hashCode();
        h = h * 17 + this.revision.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("PhotosliceTag")
                .omitNullValues()
                .add("id", this.id)
                .add("revision", this.revision)
                .toString();
    }

}
