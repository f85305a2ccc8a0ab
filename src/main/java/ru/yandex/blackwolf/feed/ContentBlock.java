/*
 * Holds one feed block's attributes as final fields, which can only be set through
 * ContentBlockBuilder. The builder tracks thirteen required attributes in a bit mask and refuses
 * to build while any of them is unset. ContentBlock.from converts any BlockDescriptor by passing
 * it to the builder, whose copyFrom reads whatever getters the object's interfaces expose; an
 * object that is already a ContentBlock is returned as is. Equality, hashing and toString all
 * cover the same eighteen fields, so a new field must be added to the constructor, builder,
 * copyFrom, sameAs, hashCode and toString together.
 */
package ru.yandex.blackwolf.feed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;

import java.util.List;

public final class ContentBlock implements BlockDescriptor {

    private final String folderId;
    private final String area;
    private final int filesCount;
    private final long dateFrom;
    private final long dateTill;
    private final long blockId;
    private final long date;
    private final int order;
    private final int status;
    /**
     * Never null: the builder starts it as Optional.absent() and setPath rejects null, which lets
     * sameAs, hashCode and toString call path methods directly.
     */
    private final Optional<String> path;
    private final String modifierUid;
    private final String modifierLogin;
    private final String remoteId;
    private final long revision;
    private final String type;
    private final int dataSource;
    private final String remoteCollectionId;
    private final String mediaType;

    /**
     * Reached only from ContentBlockBuilder.build() after the mask check, so folderId, remoteId,
     * type and mediaType arrive non-null; area, modifierUid, modifierLogin and remoteCollectionId
     * may be null.
     */
    private ContentBlock(String folderId, String area, int filesCount, long dateFrom, long dateTill, long blockId, long date, int order, int status, Optional<String> path, String modifierUid, String modifierLogin, String remoteId, long revision, String type, int dataSource, String remoteCollectionId, String mediaType) {
        this.folderId = folderId;
        this.area = area;
        this.filesCount = filesCount;
        this.dateFrom = dateFrom;
        this.dateTill = dateTill;
        this.blockId = blockId;
        this.date = date;
        this.order = order;
        this.status = status;
        this.path = path;
        this.modifierUid = modifierUid;
        this.modifierLogin = modifierLogin;
        this.remoteId = remoteId;
        this.revision = revision;
        this.type = type;
        this.dataSource = dataSource;
        this.remoteCollectionId = remoteCollectionId;
        this.mediaType = mediaType;
    }

    /**
     * Returns the argument itself when it is already a ContentBlock, so no copy is made; any other
     * BlockDescriptor is copied through the builder. In that case build() throws
     * IllegalStateException if the object's interfaces did not supply every required attribute,
     * and a null argument fails the builder's checkNotNull with NullPointerException.
     */
    public static ContentBlock from(BlockDescriptor instance) {
        ContentBlock blockContent;
        if (instance instanceof ContentBlock) {
            blockContent = (ContentBlock) instance;
        } else
            blockContent = ContentBlock.builder().from(instance).build();
        return blockContent;
    }

    /**
     * Uses plain equals for the fields the builder null-checks and Objects.equal for the four
     * nullable strings; this field list must match hashCode so that equal blocks hash alike.
     */
    private boolean sameAs(ContentBlock another) {
        return folderId.equals(another.folderId)
                && Objects.equal(area, another.area)
                && filesCount == another.filesCount
                && dateFrom == another.dateFrom
                && dateTill == another.dateTill
                && blockId == another.blockId
                && date == another.date
                && order == another.order
                && status == another.status
                && path.equals(another.path)
                && Objects.equal(modifierUid, another.modifierUid)
                && Objects.equal(modifierLogin, another.modifierLogin)
                && remoteId.equals(another.remoteId)
                && revision == another.revision
                && type.equals(another.type)
                && dataSource == another.dataSource
                && Objects.equal(remoteCollectionId, another.remoteCollectionId)
                && mediaType.equals(another.mediaType);
    }

    public static ContentBlockBuilder builder() {
        return new ContentBlockBuilder();
    }

    @Override
    public String getFolderId() {
        return folderId;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public long getId() {
        return blockId;
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object obj) {
        // Only ContentBlock instances can be equal; another BlockDescriptor with identical values
        // is not equal until it is passed through from().
        return this == obj
                || ((obj instanceof ContentBlock) && sameAs((ContentBlock) obj));
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public Optional<String> getPath() {
        return path;
    }

    @Override
    public String getModifierUid() {
        return modifierUid;
    }

    @Override
    public int hashCode() {
        // Starts from 527, adds folderId's hash, then folds each remaining field in sameAs order
        // as h * 17 + hash, letting int overflow wrap. Nullable fields go through Guava
        // Objects.hashCode so a null does not throw, and longs go through Longs.hashCode.
        int h = 527;
        h += folderId.hashCode();
        h = h * 17 + Objects.hashCode(area);
        h = h * 17 + filesCount;
        h = h * 17 + Longs.hashCode(dateFrom);
        h = h * 17 + Longs.hashCode(dateTill);
        h = h * 17 + Longs.hashCode(blockId);
        h = h * 17 + Longs.hashCode(date);
        h = h * 17 + order;
        h = h * 17 + status;
        h = h * 17 + path.hashCode();
        h = h * 17 + Objects.hashCode(modifierUid);
        h = h * 17 + Objects.hashCode(modifierLogin);
        h = h * 17 + remoteId.hashCode();
        h = h * 17 + Longs.hashCode(revision);
        h = h * 17 + type.hashCode();
        h = h * 17 + dataSource;
        h = h * 17 + Objects.hashCode(remoteCollectionId);
        h = h * 17 + mediaType.hashCode();
        return h;
    }

    @Override
    public String getModifierLogin() {
        return modifierLogin;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public long getRevision() {
        return revision;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getDataSource() {
        return dataSource;
    }

    @Override
    public String getRemoteCollectionId() {
        return remoteCollectionId;
    }

    @Override
    public String getMediaType() {
        return mediaType;
    }

    @Override
    public long getDateFrom() {
        return dateFrom;
    }

    @Override
    public long getDateTill() {
        return dateTill;
    }

    @Override
    public int getFilesCount() {
        return filesCount;
    }

    @Override
    public String toString() {
        // omitNullValues drops null fields, and path.orNull() turns an absent path into null so it
        // is dropped too; blockId is labelled id, matching getId().
        return MoreObjects.toStringHelper("ContentBlock")
                .omitNullValues()
                .add("folderId", folderId)
                .add("area", area)
                .add("filesCount", filesCount)
                .add("dateFrom", dateFrom)
                .add("dateTill", dateTill)
                .add("id", blockId)
                .add("date", date)
                .add("order", order)
                .add("status", status)
                .add("path", path.orNull())
                .add("modifierUid", modifierUid)
                .add("modifierLogin", modifierLogin)
                .add("remoteId", remoteId)
                .add("revision", revision)
                .add("type", type)
                .add("dataSource", dataSource)
                .add("remoteCollectionId", remoteCollectionId)
                .add("mediaType", mediaType)
                .toString();
    }

    /**
     * Collects attributes from setters or from a BlockDescriptor; each required setter clears one
     * bit of unsetMask, and build() succeeds only once the mask reaches zero. area, path,
     * modifierUid, modifierLogin and remoteCollectionId have no bit and may be left unset.
     */
    public static final class ContentBlockBuilder {
        private String folderId;
        private String area;
        private int filesCount;
        private long dateFrom;
        private long dateTill;
        private long blockId;
        private long date;
        private int order;
        private int status;
        private Optional<String> path = Optional.absent();
        private String modifierUid;
        private String modifierLogin;
        private String remoteId;
        private long revision;
        private String type;
        private int dataSource;
        private String remoteCollectionId;
        private String mediaType;
        /**
         * One bit per required attribute, thirteen in all, from 0x1 for folderId to 0x1000 for
         * mediaType, in the order missingAttributesMessage lists them; 0x1fff is those thirteen
         * bits all set.
         */
        private long unsetMask = 0x1fff;

        private ContentBlockBuilder() {
        }


        /**
         * Runs one branch per interface the object implements, so an object implementing several
         * interfaces passes through several branches. Optional values are copied only when
         * non-null or present, which leaves any value already on the builder in place; within its
         * branch each required value is copied unconditionally and replaces an earlier setter
         * call.
         */
        private void copyFrom(Object object) {
            if (object instanceof BlockDescriptor) {
                BlockDescriptor instance = (BlockDescriptor) object;
                String typeValue = instance.getArea();
                if (typeValue != null) {
                    setArea(typeValue);
                }
                // A null folder id from the source makes setFolderId throw NullPointerException.
                setFolderId(instance.getFolderId());
            }
            if (object instanceof FeedBlock) {
                FeedBlock instance = (FeedBlock) object;
                setDate(instance.getDate());
                Optional<String> pathOptional = instance.getPath();
                if (pathOptional.isPresent()) {
                    setPath(pathOptional);
                }
                String modifierUidValue = instance.getModifierUid();
                if (modifierUidValue != null) {
                    setModifierUid(modifierUidValue);
                }
                String modifierLoginValue = instance.getModifierLogin();
                if (modifierLoginValue != null) {
                    setModifierLogin(modifierLoginValue);
                }
                String remoteCollectionIdValue = instance.getRemoteCollectionId();
                if (remoteCollectionIdValue != null) {
                    setRemoteCollectionId(remoteCollectionIdValue);
                }
                // A null from getType or getRemoteId throws NullPointerException in its setter,
                // after the fields above have already been copied into the builder.
                setBlockId(instance.getId());
                setType(instance.getType());
                setDataSource(instance.getDataSource());
                setRemoteId(instance.getRemoteId());
                setRevision(instance.getRevision());
                setOrder(instance.getOrder());
                setStatus(instance.getStatus());
            }
            if (object instanceof PathHolder) {
                PathHolder instance = (PathHolder) object;
                // mediaType is required, so a source that is not a PathHolder leaves bit 0x1000
                // set and build() fails.
                setMediaType(instance.getMediaType());
            }
            if (object instanceof BlockBase) {
                BlockBase instance = (BlockBase) object;
                // The date range and files count come only from BlockBase sources; otherwise bits
                // 0x2, 0x4 and 0x8 stay set.
                setDateFrom(instance.getDateFrom());
                setDateTill(instance.getDateTill());
                setFilesCount(instance.getFilesCount());
            }
        }

        /**
         * Names every attribute whose bit is still set, in bit order. Example: a builder given
         * only setFolderId has mask 0x1ffe, so the message lists the other twelve attributes,
         * starting with filesCount.
         */
        private String missingAttributesMessage() {
            List<String> attributes = Lists.newArrayList();
            if ((unsetMask & 0x1L) != 0)
                attributes.add("folderId");
            if ((unsetMask & 0x2L) != 0)
                attributes.add("filesCount");
            if ((unsetMask & 0x4L) != 0)
                attributes.add("dateFrom");
            if ((unsetMask & 0x8L) != 0)
                attributes.add("dateTill");
            if ((unsetMask & 0x10L) != 0)
                attributes.add("id");
            if ((unsetMask & 0x20L) != 0)
                attributes.add("date");
            if ((unsetMask & 0x40L) != 0)
                attributes.add("order");
            if ((unsetMask & 0x80L) != 0)
                attributes.add("status");
            if ((unsetMask & 0x100L) != 0)
                attributes.add("remoteId");
            if ((unsetMask & 0x200L) != 0)
                attributes.add("revision");
            if ((unsetMask & 0x400L) != 0)
                attributes.add("type");
            if ((unsetMask & 0x800L) != 0)
                attributes.add("dataSource");
            if ((unsetMask & 0x1000L) != 0)
                attributes.add("mediaType");
            return "Cannot build ContentBlock, some of required attributes are not set " + attributes;
        }


        public final ContentBlockBuilder setFilesCount(int filesCount) {
            this.filesCount = filesCount;
            // Clearing a bit that is already clear is harmless, so calling a setter again just
            // replaces the value.
            this.unsetMask &= ~0x2L;
            return this;
        }

        public final ContentBlockBuilder setDateFrom(long dateFrom) {
            this.dateFrom = dateFrom;
            this.unsetMask &= ~0x4L;
            return this;
        }

        public final ContentBlockBuilder setPath(Optional<String> path) {
            // Rejects a null Optional but has no mask bit; pass Optional.absent() for no path.
            this.path = Preconditions.checkNotNull(path, "path");
            return this;
        }

        public final ContentBlockBuilder setFolderId(String folderId) {
            this.folderId = Preconditions.checkNotNull(folderId, "folderId");
            this.unsetMask &= ~0x1L;
            return this;
        }

        /**
         * Can be mixed with setters: values copied here replace earlier ones, and later setter
         * calls replace these.
         */
        public final ContentBlockBuilder from(BlockDescriptor instance) {
            Preconditions.checkNotNull(instance, "instance");
            copyFrom(instance);
            return this;
        }

        public ContentBlock build() {
            // Any set bit means a required attribute was never supplied, and the exception message
            // names each one. The builder is not reset, so build() can be called again.
            if (this.unsetMask != 0L)
                throw new IllegalStateException(missingAttributesMessage());
            return new ContentBlock(folderId, area, filesCount, dateFrom, dateTill, blockId, date, order, status, path, modifierUid, modifierLogin, remoteId, revision, type, dataSource, remoteCollectionId, mediaType);
        }

        public final ContentBlockBuilder setOrder(int order) {
            this.order = order;
            this.unsetMask &= ~0x40L;
            return this;
        }

        public final ContentBlockBuilder setDateTill(long dateTill) {
            this.dateTill = dateTill;
            this.unsetMask &= ~0x8L;
            return this;
        }

        /**
         * Accepts null and has no mask bit; the same holds for setModifierUid, setModifierLogin
         * and setRemoteCollectionId.
         */
        public final ContentBlockBuilder setArea(String area) {
            this.area = area;
            return this;
        }

        public final ContentBlockBuilder setStatus(int status) {
            this.status = status;
            this.unsetMask &= ~0x80L;
            return this;
        }

        public final ContentBlockBuilder setBlockId(long blockId) {
            this.blockId = blockId;
            // Bit 0x10 is reported as id, both in the missing-attributes message and in toString.
            this.unsetMask &= ~0x10L;
            return this;
        }

        public final ContentBlockBuilder setModifierUid(String modifierUid) {
            this.modifierUid = modifierUid;
            return this;
        }

        public final ContentBlockBuilder setDataSource(int dataSource) {
            this.dataSource = dataSource;
            this.unsetMask &= ~0x800L;
            return this;
        }

        public final ContentBlockBuilder setDate(long date) {
            this.date = date;
            this.unsetMask &= ~0x20L;
            return this;
        }

        public final ContentBlockBuilder setModifierLogin(String modifierLogin) {
            this.modifierLogin = modifierLogin;
            return this;
        }

        public final ContentBlockBuilder setRevision(long revision) {
            this.revision = revision;
            this.unsetMask &= ~0x200L;
            return this;
        }

        public final ContentBlockBuilder setRemoteId(String remoteId) {
            this.remoteId = Preconditions.checkNotNull(remoteId, "remoteId");
            this.unsetMask &= ~0x100L;
            return this;
        }

        public final ContentBlockBuilder setType(String type) {
            this.type = Preconditions.checkNotNull(type, "type");
            this.unsetMask &= ~0x400L;
            return this;
        }

        public final ContentBlockBuilder setRemoteCollectionId(String remoteCollectionId) {
            this.remoteCollectionId = remoteCollectionId;
            return this;
        }

        public final ContentBlockBuilder setMediaType(String mediaType) {
            this.mediaType = Preconditions.checkNotNull(mediaType, "mediaType");
            this.unsetMask &= ~0x1000L;
            return this;
        }
    }
}
