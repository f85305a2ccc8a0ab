/*
 * Holds one photo-selection feed block as an immutable value, and provides a builder that collects
 * and checks its attributes. Callers get a Builder from builder(), set attributes one by one or
 * copy them from any PhotoSelectionBlock with from(), then call build(). build() refuses to
 * construct an instance until all thirteen required attributes have been set. The builder tracks
 * those attributes in a bit mask. Optional strings may stay null, path defaults to absent and the
 * resource id list defaults to empty. equals, hashCode and toString cover every field, so two
 * instances built from the same inputs compare equal and hash alike.
 */
package ru.yandex.blackwolf.feed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;

import java.util.List;

/**
 * Instances come only from the Builder because the constructor is private. Every field is final
 * and holds either a primitive, a String, a boxed Long, a Guava Optional or an ImmutableList, so a
 * built instance keeps its values.
 */
public final class ImmutablePhotoSelectionBlock
        implements PhotoSelectionBlock {
    /**
     * Title, cover title, cover subtitle and button text each come in four suffixed variants (Ru,
     * En, Uk, Tr). None of these is checked for null, so any may be null, and equals, hashCode and
     * toString all handle that.
     */
    private final String titleRu;
    private final String titleEn;
    private final String titleUk;
    private final String titleTr;
    private final String coverTitleRu;
    private final String coverTitleEn;
    private final String coverTitleUk;
    private final String coverTitleTr;
    private final String coverSubtitleRu;
    private final String coverSubtitleEn;
    private final String coverSubtitleUk;
    private final String coverSubtitleTr;
    private final String buttonTextRu;
    private final String buttonTextEn;
    private final String buttonTextUk;
    private final String buttonTextTr;
    /**
     * These fields back the unsuffixed getters getTitle, getCoverTitle, getCoverSubtitle and
     * getButtonText. They are stored on their own and are never derived from the suffixed
     * variants.
     */
    private final String chooseTitle;
    private final String chooseCoverTitle;
    private final String chooseCoverSubtitle;
    private final String chooseButtonText;
    /**
     * subtype is required and the builder rejects null for it, which is why equals and hashCode
     * call its methods directly instead of going through Objects.
     */
    private final String subtype;
    private final String iconType;
    /**
     * Boxed so that it can be null, unlike the primitive date fields below, which always hold a
     * number.
     */
    private final Long photosliceDate;
    private final String bestResourceId;
    /**
     * These three are required primitives. The builder has to track them with init bits because a
     * default of 0 cannot show whether a value was ever set.
     */
    private final int filesCount;
    private final long dateFrom;
    private final long dateTill;
    private final long id;
    private final long date;
    private final int order;
    private final int status;
    /**
     * Never null: the builder starts it as Optional.absent() and setPath rejects null, so an unset
     * path reads as absent.
     */
    private final Optional<String> path;
    private final String modifierUid;
    private final String modifierLogin;
    /**
     * remoteId, type and mediaType are required and non-null, guaranteed by their builder setters,
     * so equals and hashCode dereference them without null checks.
     */
    private final String remoteId;
    private final long revision;
    private final String type;
    private final int dataSource;
    private final String remoteCollectionId;
    private final String mediaType;
    /**
     * Returned by getPaths. It comes from the builder's ImmutableList.Builder, so it can be empty
     * but is never null, and it keeps the order in which ids were added.
     */
    private final ImmutableList<String> resourceIds;

    /**
     * Assigns every argument as given, without copying or validation. All checks live in
     * Builder.build(), and since that is the only caller, no instance can skip them.
     */
    private ImmutablePhotoSelectionBlock(
            String titleRu,
            String titleEn,
            String titleUk,
            String titleTr,
            String coverTitleRu,
            String coverTitleEn,
            String coverTitleUk,
            String coverTitleTr,
            String coverSubtitleRu,
            String coverSubtitleEn,
            String coverSubtitleUk,
            String coverSubtitleTr,
            String buttonTextRu,
            String buttonTextEn,
            String buttonTextUk,
            String buttonTextTr,
            String chooseTitle,
            String chooseCoverTitle,
            String chooseCoverSubtitle,
            String chooseButtonText,
            String subtype,
            String iconType,
            Long photosliceDate,
            String bestResourceId,
            int filesCount,
            long dateFrom,
            long dateTill,
            long id,
            long date,
            int order,
            int status,
            Optional<String> path,
            String modifierUid,
            String modifierLogin,
            String remoteId,
            long revision,
            String type,
            int dataSource,
            String remoteCollectionId,
            String mediaType,
            ImmutableList<String> resourceIds) {
        this.titleRu = titleRu;
        this.titleEn = titleEn;
        this.titleUk = titleUk;
        this.titleTr = titleTr;
        this.coverTitleRu = coverTitleRu;
        this.coverTitleEn = coverTitleEn;
        this.coverTitleUk = coverTitleUk;
        this.coverTitleTr = coverTitleTr;
        this.coverSubtitleRu = coverSubtitleRu;
        this.coverSubtitleEn = coverSubtitleEn;
        this.coverSubtitleUk = coverSubtitleUk;
        this.coverSubtitleTr = coverSubtitleTr;
        this.buttonTextRu = buttonTextRu;
        this.buttonTextEn = buttonTextEn;
        this.buttonTextUk = buttonTextUk;
        this.buttonTextTr = buttonTextTr;
        this.chooseTitle = chooseTitle;
        this.chooseCoverTitle = chooseCoverTitle;
        this.chooseCoverSubtitle = chooseCoverSubtitle;
        this.chooseButtonText = chooseButtonText;
        this.subtype = subtype;
        this.iconType = iconType;
        this.photosliceDate = photosliceDate;
        this.bestResourceId = bestResourceId;
        this.filesCount = filesCount;
        this.dateFrom = dateFrom;
        this.dateTill = dateTill;
        this.id = id;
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
        this.resourceIds = resourceIds;
    }

    @Override
    public String getTitleRu() {
        return titleRu;
    }

    @Override
    public String getTitleEn() {
        return titleEn;
    }

    @Override
    public String getTitleUk() {
        return titleUk;
    }

    @Override
    public String getTitleTr() {
        return titleTr;
    }

    @Override
    public String getCoverTitleRu() {
        return coverTitleRu;
    }

    @Override
    public String getCoverTitleEn() {
        return coverTitleEn;
    }

    @Override
    public String getCoverTitleUk() {
        return coverTitleUk;
    }

    @Override
    public String getCoverTitleTr() {
        return coverTitleTr;
    }

    @Override
    public String getCoverSubtitleRu() {
        return coverSubtitleRu;
    }

    @Override
    public String getCoverSubtitleEn() {
        return coverSubtitleEn;
    }

    @Override
    public String getCoverSubtitleUk() {
        return coverSubtitleUk;
    }

    @Override
    public String getCoverSubtitleTr() {
        return coverSubtitleTr;
    }

    @Override
    public String getButtonTextRu() {
        return buttonTextRu;
    }

    @Override
    public String getButtonTextEn() {
        return buttonTextEn;
    }

    @Override
    public String getButtonTextUk() {
        return buttonTextUk;
    }

    @Override
    public String getButtonTextTr() {
        return buttonTextTr;
    }

    /**
     * Returns chooseTitle, not one of the suffixed titles. The builder's copyFrom reads getTitle
     * back into setChooseTitle, so copying an instance keeps this pairing.
     */
    @Override
    public String getTitle() {
        return chooseTitle;
    }

    @Override
    public String getCoverTitle() {
        return chooseCoverTitle;
    }

    @Override
    public String getCoverSubtitle() {
        return chooseCoverSubtitle;
    }

    @Override
    public String getButtonText() {
        return chooseButtonText;
    }

    @Override
    public String getSubtype() {
        return subtype;
    }

    @Override
    public String getIconType() {
        return iconType;
    }

    /**
     * May return null, because the builder accepts null and no default is applied.
     */
    @Override
    public Long getPhotosliceDate() {
        return photosliceDate;
    }

    @Override
    public String getBestResourceId() {
        return bestResourceId;
    }

    /**
     * Exposes resourceIds under the name getPaths. copyFrom feeds a source's getPaths into
     * addResourceIds, so the list survives a copy through from().
     */
    @Override
    public ImmutableList<String> getPaths() {
        return resourceIds;
    }

    @Override
    public long getId() {
        return id;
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
    public int getStatus() {
        return status;
    }

    /**
     * Returns Optional.absent() rather than null when no path was set.
     */
    @Override
    public Optional<String> getPath() {
        return path;
    }

    @Override
    public String getModifierUid() {
        return modifierUid;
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

    /**
     * Each call gives a fresh Builder with every required bit still set and no shared state with
     * other builders.
     */
    public static ImmutablePhotoSelectionBlock.Builder builder() {
        return new ImmutablePhotoSelectionBlock.Builder();
    }

    /**
     * Returns the same object when it is already a ImmutablePhotoSelectionBlock; any other implementation
     * is copied into a new instance and must supply every required attribute, or build throws
     * IllegalStateException.
     */
    public static ImmutablePhotoSelectionBlock from(PhotoSelectionBlock instance) {
        // Returning the same object is enough here, because an instance cannot change and so is
        // indistinguishable from a copy of itself.
        if (instance instanceof ImmutablePhotoSelectionBlock) {
            return (ImmutablePhotoSelectionBlock) instance;
        }
        // For any other implementation, copyFrom pulls each attribute its interfaces expose, then
        // build() checks that all required ones arrived.
        return builder().from(instance).build();
    }

    @Override
    public boolean equals(Object another) {
        // The identity check skips the field-by-field comparison when both references point to the
        // same object.
        if (this == another) return true;
        // instanceof also rejects null. It rejects other PhotoSelectionBlock implementations too,
        // so an instance never equals a different implementation even when every value matches.
        return another instanceof ImmutablePhotoSelectionBlock
                && isEqualTo((ImmutablePhotoSelectionBlock) another);
    }

    private boolean isEqualTo(ImmutablePhotoSelectionBlock another) {
        // Nullable fields go through Objects.equal. subtype, path, remoteId, type, mediaType and
        // resourceIds use equals directly because the builder guarantees they are non-null, and
        // primitives compare with ==. The && chain stops at the first field that differs.
        return Objects.equal(titleRu, another.titleRu) && Objects.equal(titleEn, another.titleEn) && Objects.equal(titleUk, another.titleUk) && Objects.equal(titleTr, another.titleTr) && Objects.equal(coverTitleRu, another.coverTitleRu) && Objects.equal(coverTitleEn, another.coverTitleEn) && Objects.equal(coverTitleUk, another.coverTitleUk) && Objects.equal(coverTitleTr, another.coverTitleTr) && Objects.equal(coverSubtitleRu, another.coverSubtitleRu) && Objects.equal(coverSubtitleEn, another.coverSubtitleEn) && Objects.equal(coverSubtitleUk, another.coverSubtitleUk) && Objects.equal(coverSubtitleTr, another.coverSubtitleTr) && Objects.equal(buttonTextRu, another.buttonTextRu) && Objects.equal(buttonTextEn, another.buttonTextEn) && Objects.equal(buttonTextUk, another.buttonTextUk) && Objects.equal(buttonTextTr, another.buttonTextTr) && Objects.equal(chooseTitle, another.chooseTitle) && Objects.equal(chooseCoverTitle, another.chooseCoverTitle) && Objects.equal(chooseCoverSubtitle, another.chooseCoverSubtitle) && Objects.equal(chooseButtonText, another.chooseButtonText) && subtype.equals(another.subtype) && Objects.equal(iconType, another.iconType) && Objects.equal(photosliceDate, another.photosliceDate) && Objects.equal(bestResourceId, another.bestResourceId) && filesCount == another.filesCount && dateFrom == another.dateFrom && dateTill == another.dateTill && id == another.id && date == another.date && order == another.order && status == another.status && path.equals(another.path) && Objects.equal(modifierUid, another.modifierUid) && Objects.equal(modifierLogin, another.modifierLogin) && remoteId.equals(another.remoteId) && revision == another.revision && type.equals(another.type) && dataSource == another.dataSource && Objects.equal(remoteCollectionId, another.remoteCollectionId) && mediaType.equals(another.mediaType) && resourceIds.equals(another.resourceIds);
    }

    @Override
    public int hashCode() {
        // Starts from 527 (31 * 17) and, for each later field, multiplies the running value by 17
        // and adds that field's hash, so field order affects the result and int overflow simply
        // wraps. Guava's Objects.hashCode is varargs and returns Arrays.hashCode of its arguments,
        // so one null contributes 31. Example: with titleRu and titleEn both null, h is 527 + 31 =
        // 558 and then 558 * 17 + 31 = 9517.
        int h = 527 + Objects.hashCode(titleRu);
        h = h * 17 + Objects.hashCode(titleEn);
        h = h * 17 + Objects.hashCode(titleUk);
        h = h * 17 + Objects.hashCode(titleTr);
        h = h * 17 + Objects.hashCode(coverTitleRu);
        h = h * 17 + Objects.hashCode(coverTitleEn);
        h = h * 17 + Objects.hashCode(coverTitleUk);
        h = h * 17 + Objects.hashCode(coverTitleTr);
        h = h * 17 + Objects.hashCode(coverSubtitleRu);
        h = h * 17 + Objects.hashCode(coverSubtitleEn);
        h = h * 17 + Objects.hashCode(coverSubtitleUk);
        h = h * 17 + Objects.hashCode(coverSubtitleTr);
        h = h * 17 + Objects.hashCode(buttonTextRu);
        h = h * 17 + Objects.hashCode(buttonTextEn);
        h = h * 17 + Objects.hashCode(buttonTextUk);
        h = h * 17 + Objects.hashCode(buttonTextTr);
        h = h * 17 + Objects.hashCode(chooseTitle);
        h = h * 17 + Objects.hashCode(chooseCoverTitle);
        h = h * 17 + Objects.hashCode(chooseCoverSubtitle);
        h = h * 17 + Objects.hashCode(chooseButtonText);
        // Calling hashCode directly here relies on the same non-null guarantee that equals uses
        // for subtype, path, remoteId, type, mediaType and resourceIds.
        h = h * 17 + subtype.hashCode();
        h = h * 17 + Objects.hashCode(iconType);
        h = h * 17 + Objects.hashCode(photosliceDate);
        h = h * 17 + Objects.hashCode(bestResourceId);
        // int fields are added as they are. The long fields go through Longs.hashCode, which XORs
        // the high and low 32 bits, so values that differ only in their upper half still change
        // the hash.
        h = h * 17 + filesCount;
        h = h * 17 + Longs.hashCode(dateFrom);
        h = h * 17 + Longs.hashCode(dateTill);
        h = h * 17 + Longs.hashCode(id);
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
        h = h * 17 + resourceIds.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Labels the output PhotoSelectionBlock rather than the class name. omitNullValues drops
        // unset nullable fields, and path.orNull() turns an absent path into null so it is dropped
        // as well. Primitive and required fields always appear.
        return MoreObjects.toStringHelper("PhotoSelectionBlock")
                .omitNullValues()
                .add("titleRu", titleRu)
                .add("titleEn", titleEn)
                .add("titleUk", titleUk)
                .add("titleTr", titleTr)
                .add("coverTitleRu", coverTitleRu)
                .add("coverTitleEn", coverTitleEn)
                .add("coverTitleUk", coverTitleUk)
                .add("coverTitleTr", coverTitleTr)
                .add("coverSubtitleRu", coverSubtitleRu)
                .add("coverSubtitleEn", coverSubtitleEn)
                .add("coverSubtitleUk", coverSubtitleUk)
                .add("coverSubtitleTr", coverSubtitleTr)
                .add("buttonTextRu", buttonTextRu)
                .add("buttonTextEn", buttonTextEn)
                .add("buttonTextUk", buttonTextUk)
                .add("buttonTextTr", buttonTextTr)
                .add("chooseTitle", chooseTitle)
                .add("chooseCoverTitle", chooseCoverTitle)
                .add("chooseCoverSubtitle", chooseCoverSubtitle)
                .add("chooseButtonText", chooseButtonText)
                .add("subtype", subtype)
                .add("iconType", iconType)
                .add("photosliceDate", photosliceDate)
                .add("bestResourceId", bestResourceId)
                .add("filesCount", filesCount)
                .add("dateFrom", dateFrom)
                .add("dateTill", dateTill)
                .add("id", id)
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
                .add("resourceIds", resourceIds)
                .toString();
    }

    /**
     * Mutable collector for every attribute, in any order, with from() to preload values from an
     * existing block. build() does not clear any state, so calling it again yields an instance
     * with the same values plus any later changes.
     */
    public static final class Builder {
        /**
         * Each required attribute owns one bit. A set bit in initBits means the attribute is still
         * missing, and its setter clears that bit. The thirteen masks run from 0x1 to 0x1000 and
         * together make 0x1fff.
         */
        private static final long INIT_BIT_SUBTYPE = 0x1L;
        private static final long INIT_BIT_FILES_COUNT = 0x2L;
        private static final long INIT_BIT_DATE_FROM = 0x4L;
        private static final long INIT_BIT_DATE_TILL = 0x8L;
        private static final long INIT_BIT_ID = 0x10L;
        private static final long INIT_BIT_DATE = 0x20L;
        private static final long INIT_BIT_ORDER = 0x40L;
        private static final long INIT_BIT_STATUS = 0x80L;
        private static final long INIT_BIT_REMOTE_ID = 0x100L;
        private static final long INIT_BIT_REVISION = 0x200L;
        private static final long INIT_BIT_TYPE = 0x400L;
        private static final long INIT_BIT_DATA_SOURCE = 0x800L;
        private static final long INIT_BIT_MEDIA_TYPE = 0x1000L;
        /**
         * Starts with all thirteen bits set, and build() succeeds only once it reaches 0. Example:
         * after only setSubtype and setId, initBits is 0x1fff & ~0x1 & ~0x10 = 0x1fee, and build()
         * names the other eleven attributes as missing.
         */
        private long initBits = 0x1fffL;

        private String titleRu;
        private String titleEn;
        private String titleUk;
        private String titleTr;
        private String coverTitleRu;
        private String coverTitleEn;
        private String coverTitleUk;
        private String coverTitleTr;
        private String coverSubtitleRu;
        private String coverSubtitleEn;
        private String coverSubtitleUk;
        private String coverSubtitleTr;
        private String buttonTextRu;
        private String buttonTextEn;
        private String buttonTextUk;
        private String buttonTextTr;
        private String chooseTitle;
        private String chooseCoverTitle;
        private String chooseCoverSubtitle;
        private String chooseButtonText;
        private String subtype;
        private String iconType;
        private Long photosliceDate;
        private String bestResourceId;
        /**
         * These primitives default to 0, but 0 is a legal value, so only initBits tells whether a
         * setter was called.
         */
        private int filesCount;
        private long dateFrom;
        private long dateTill;
        private long id;
        private long date;
        private int order;
        private int status;
        /**
         * Absent by default, so a block built without a path still satisfies the non-null rule
         * that equals and hashCode depend on.
         */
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
         * Collects ids across addResourceIds calls. setResourceIds swaps in a fresh builder to
         * discard them.
         */
        private ImmutableList.Builder<String> resourceIds = ImmutableList.builder();

        /**
         * Private, so builder() is the only way to get an instance and it always starts from a
         * full init-bit mask.
         */
        private Builder() {
        }

        /**
         * A null instance throws NullPointerException with the message "instance". Values are
         * merged into the current state: null or absent optional values in the source are skipped
         * and leave earlier values in place, while resource ids are appended to any already added.
         */
        public final ImmutablePhotoSelectionBlock.Builder from(PhotoSelectionBlock instance) {
            Preconditions.checkNotNull(instance, "instance");
            // The cast to Object makes the call resolve to copyFrom(Object), which tests each
            // interface separately instead of assuming a fixed type.
            copyFrom((Object) instance);
            return this;
        }

        // Copies the attributes of every interface the object implements
        private void copyFrom(Object object) {
            if (object instanceof FeedItemWithPaths) {
                // Appends rather than replaces, so calling from() twice on the same builder holds
                // every path twice. ImmutableList.Builder throws NullPointerException on a null
                // iterable or a null element.
                addResourceIds(((FeedItemWithPaths) object).getPaths());
            }
            if (object instanceof PhotoSelectionBlock) {
                PhotoSelectionBlock instance = (PhotoSelectionBlock) object;
                String titleTrValue = instance.getTitleTr();
                // Optional strings are copied only when non-null, so a null in the source never
                // wipes a value already set on this builder.
                if (titleTrValue != null) {
                    setTitleTr(titleTrValue);
                }
                String buttonTextTrValue = instance.getButtonTextTr();
                if (buttonTextTrValue != null) {
                    setButtonTextTr(buttonTextTrValue);
                }
                String coverTitleEnValue = instance.getCoverTitleEn();
                if (coverTitleEnValue != null) {
                    setCoverTitleEn(coverTitleEnValue);
                }
                Long photosliceDateValue = instance.getPhotosliceDate();
                if (photosliceDateValue != null) {
                    setPhotosliceDate(photosliceDateValue);
                }
                String coverSubtitleRuValue = instance.getCoverSubtitleRu();
                if (coverSubtitleRuValue != null) {
                    setCoverSubtitleRu(coverSubtitleRuValue);
                }
                // The unsuffixed getters getButtonText, getTitle, getCoverSubtitle and
                // getCoverTitle map onto the setChoose* setters, mirroring how the instance
                // getters read the choose* fields.
                String chooseButtonTextValue = instance.getButtonText();
                if (chooseButtonTextValue != null) {
                    setChooseButtonText(chooseButtonTextValue);
                }
                String buttonTextUkValue = instance.getButtonTextUk();
                if (buttonTextUkValue != null) {
                    setButtonTextUk(buttonTextUkValue);
                }
                String coverTitleRuValue = instance.getCoverTitleRu();
                if (coverTitleRuValue != null) {
                    setCoverTitleRu(coverTitleRuValue);
                }
                String coverSubtitleEnValue = instance.getCoverSubtitleEn();
                if (coverSubtitleEnValue != null) {
                    setCoverSubtitleEn(coverSubtitleEnValue);
                }
                String chooseTitleValue = instance.getTitle();
                if (chooseTitleValue != null) {
                    setChooseTitle(chooseTitleValue);
                }
                String bestResourceIdValue = instance.getBestResourceId();
                if (bestResourceIdValue != null) {
                    setBestResourceId(bestResourceIdValue);
                }
                String chooseCoverSubtitleValue = instance.getCoverSubtitle();
                if (chooseCoverSubtitleValue != null) {
                    setChooseCoverSubtitle(chooseCoverSubtitleValue);
                }
                String titleRuValue = instance.getTitleRu();
                if (titleRuValue != null) {
                    setTitleRu(titleRuValue);
                }
                String coverSubtitleUkValue = instance.getCoverSubtitleUk();
                if (coverSubtitleUkValue != null) {
                    setCoverSubtitleUk(coverSubtitleUkValue);
                }
                String chooseCoverTitleValue = instance.getCoverTitle();
                if (chooseCoverTitleValue != null) {
                    setChooseCoverTitle(chooseCoverTitleValue);
                }
                // Copied without a null check. setSubtype throws NullPointerException if the
                // source returns null, so the required non-null rule still holds.
                setSubtype(instance.getSubtype());
                String titleEnValue = instance.getTitleEn();
                if (titleEnValue != null) {
                    setTitleEn(titleEnValue);
                }
                String coverTitleTrValue = instance.getCoverTitleTr();
                if (coverTitleTrValue != null) {
                    setCoverTitleTr(coverTitleTrValue);
                }
                String iconTypeValue = instance.getIconType();
                if (iconTypeValue != null) {
                    setIconType(iconTypeValue);
                }
                String buttonTextEnValue = instance.getButtonTextEn();
                if (buttonTextEnValue != null) {
                    setButtonTextEn(buttonTextEnValue);
                }
                String coverSubtitleTrValue = instance.getCoverSubtitleTr();
                if (coverSubtitleTrValue != null) {
                    setCoverSubtitleTr(coverSubtitleTrValue);
                }
                String titleUkValue = instance.getTitleUk();
                if (titleUkValue != null) {
                    setTitleUk(titleUkValue);
                }
                String buttonTextRuValue = instance.getButtonTextRu();
                if (buttonTextRuValue != null) {
                    setButtonTextRu(buttonTextRuValue);
                }
                String coverTitleUkValue = instance.getCoverTitleUk();
                if (coverTitleUkValue != null) {
                    setCoverTitleUk(coverTitleUkValue);
                }
            }
            if (object instanceof FeedBlock) {
                FeedBlock feedBlock = (FeedBlock) object;
                // Required primitives are set unconditionally, which clears their init bits even
                // when the source returns 0.
                setDate(feedBlock.getDate());
                Optional<String> pathValue = feedBlock.getPath();
                // An absent path is skipped, so it does not replace a path set earlier on this
                // builder.
                if (pathValue.isPresent()) {
                    setPath(pathValue);
                }
                String modifierUidValue = feedBlock.getModifierUid();
                if (modifierUidValue != null) {
                    setModifierUid(modifierUidValue);
                }
                String modifierLoginValue = feedBlock.getModifierLogin();
                if (modifierLoginValue != null) {
                    setModifierLogin(modifierLoginValue);
                }
                String remoteCollectionIdValue = feedBlock.getRemoteCollectionId();
                if (remoteCollectionIdValue != null) {
                    setRemoteCollectionId(remoteCollectionIdValue);
                }
                // setType and setRemoteId throw NullPointerException if the source returns null
                // for them. The primitive setters around them only clear bits.
                setId(feedBlock.getId());
                setType(feedBlock.getType());
                setDataSource(feedBlock.getDataSource());
                setOrder(feedBlock.getOrder());
                setRemoteId(feedBlock.getRemoteId());
                setRevision(feedBlock.getRevision());
                setStatus(feedBlock.getStatus());
            }
            if (object instanceof PathHolder) {
                // mediaType is required, so setMediaType throws if the source returns null.
                setMediaType(((PathHolder) object).getMediaType());
            }
            // Together with the FeedBlock, PathHolder and PhotoSelectionBlock branches, this
            // covers all thirteen required bits, so a source implementing all four interfaces can
            // satisfy build().
            if (object instanceof BlockBase) {
                BlockBase dateRangeItem = (BlockBase) object;
                setDateTill(dateRangeItem.getDateTill());
                setDateFrom(dateRangeItem.getDateFrom());
                setFilesCount(dateRangeItem.getFilesCount());
            }
        }

        /**
         * Optional-attribute setters accept null and leave initBits alone. Calling one again
         * simply overwrites the value, and passing null clears it.
         */
        public final ImmutablePhotoSelectionBlock.Builder setTitleRu(String titleRu) {
            this.titleRu = titleRu;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setTitleEn(String titleEn) {
            this.titleEn = titleEn;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setTitleUk(String titleUk) {
            this.titleUk = titleUk;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setTitleTr(String titleTr) {
            this.titleTr = titleTr;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverTitleRu(String coverTitleRu) {
            this.coverTitleRu = coverTitleRu;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverTitleEn(String coverTitleEn) {
            this.coverTitleEn = coverTitleEn;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverTitleUk(String coverTitleUk) {
            this.coverTitleUk = coverTitleUk;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverTitleTr(String coverTitleTr) {
            this.coverTitleTr = coverTitleTr;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverSubtitleRu(String coverSubtitleRu) {
            this.coverSubtitleRu = coverSubtitleRu;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverSubtitleEn(String coverSubtitleEn) {
            this.coverSubtitleEn = coverSubtitleEn;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverSubtitleUk(String coverSubtitleUk) {
            this.coverSubtitleUk = coverSubtitleUk;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setCoverSubtitleTr(String coverSubtitleTr) {
            this.coverSubtitleTr = coverSubtitleTr;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setButtonTextRu(String buttonTextRu) {
            this.buttonTextRu = buttonTextRu;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setButtonTextEn(String buttonTextEn) {
            this.buttonTextEn = buttonTextEn;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setButtonTextUk(String buttonTextUk) {
            this.buttonTextUk = buttonTextUk;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setButtonTextTr(String buttonTextTr) {
            this.buttonTextTr = buttonTextTr;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setChooseTitle(String chooseTitle) {
            this.chooseTitle = chooseTitle;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setChooseCoverTitle(String chooseCoverTitle) {
            this.chooseCoverTitle = chooseCoverTitle;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setChooseCoverSubtitle(String chooseCoverSubtitle) {
            this.chooseCoverSubtitle = chooseCoverSubtitle;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setChooseButtonText(String chooseButtonText) {
            this.chooseButtonText = chooseButtonText;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setSubtype(String subtype) {
            // checkNotNull throws before the assignment and before the bit is cleared, so a
            // rejected null leaves subtype both unset and still reported missing.
            this.subtype = Preconditions.checkNotNull(subtype, "subtype");
            initBits &= ~INIT_BIT_SUBTYPE;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setIconType(String iconType) {
            this.iconType = iconType;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setPhotosliceDate(Long photosliceDate) {
            this.photosliceDate = photosliceDate;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setBestResourceId(String bestResourceId) {
            this.bestResourceId = bestResourceId;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setFilesCount(int filesCount) {
            this.filesCount = filesCount;
            // Clearing a bit twice is harmless, so setting an attribute more than once is allowed
            // and the last value wins.
            initBits &= ~INIT_BIT_FILES_COUNT;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setDateFrom(long dateFrom) {
            this.dateFrom = dateFrom;
            initBits &= ~INIT_BIT_DATE_FROM;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setDateTill(long dateTill) {
            this.dateTill = dateTill;
            initBits &= ~INIT_BIT_DATE_TILL;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setId(long id) {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setDate(long date) {
            this.date = date;
            initBits &= ~INIT_BIT_DATE;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setOrder(int order) {
            this.order = order;
            initBits &= ~INIT_BIT_ORDER;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setStatus(int status) {
            this.status = status;
            initBits &= ~INIT_BIT_STATUS;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setPath(Optional<String> path) {
            // Needs a non-null Optional. Passing Optional.absent() is how a previously set path is
            // cleared.
            this.path = Preconditions.checkNotNull(path, "path");
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setModifierUid(String modifierUid) {
            this.modifierUid = modifierUid;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setModifierLogin(String modifierLogin) {
            this.modifierLogin = modifierLogin;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setRemoteId(String remoteId) {
            // Same pattern as setSubtype: a null is rejected before the field or the init bit
            // changes.
            this.remoteId = Preconditions.checkNotNull(remoteId, "remoteId");
            initBits &= ~INIT_BIT_REMOTE_ID;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setRevision(long revision) {
            this.revision = revision;
            initBits &= ~INIT_BIT_REVISION;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setType(String type) {
            this.type = Preconditions.checkNotNull(type, "type");
            initBits &= ~INIT_BIT_TYPE;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setDataSource(int dataSource) {
            this.dataSource = dataSource;
            initBits &= ~INIT_BIT_DATA_SOURCE;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setRemoteCollectionId(String remoteCollectionId) {
            this.remoteCollectionId = remoteCollectionId;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setMediaType(String mediaType) {
            this.mediaType = Preconditions.checkNotNull(mediaType, "mediaType");
            initBits &= ~INIT_BIT_MEDIA_TYPE;
            return this;
        }

        public final ImmutablePhotoSelectionBlock.Builder setResourceIds(Iterable<String> resourceIds) {
            // Discards every id added so far, including those copied by from(), before adding the
            // given ones.
            this.resourceIds = ImmutableList.builder();
            return addResourceIds(resourceIds);
        }

        public final ImmutablePhotoSelectionBlock.Builder addResourceIds(Iterable<String> resourceIds) {
            // Adds to any ids already collected. A null iterable or null element throws
            // NullPointerException from ImmutableList.Builder.
            this.resourceIds.addAll(resourceIds);
            return this;
        }

        public ImmutablePhotoSelectionBlock build() {
            // Any non-zero bit means a required attribute was never set. The exception message
            // lists those attributes by name, and no instance is created.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // resourceIds.build() snapshots the ids collected so far, so later calls on this
            // builder do not change the instance returned here.
            return new ImmutablePhotoSelectionBlock(
                    titleRu,
                    titleEn,
                    titleUk,
                    titleTr,
                    coverTitleRu,
                    coverTitleEn,
                    coverTitleUk,
                    coverTitleTr,
                    coverSubtitleRu,
                    coverSubtitleEn,
                    coverSubtitleUk,
                    coverSubtitleTr,
                    buttonTextRu,
                    buttonTextEn,
                    buttonTextUk,
                    buttonTextTr,
                    chooseTitle,
                    chooseCoverTitle,
                    chooseCoverSubtitle,
                    chooseButtonText,
                    subtype,
                    iconType,
                    photosliceDate,
                    bestResourceId,
                    filesCount,
                    dateFrom,
                    dateTill,
                    id,
                    date,
                    order,
                    status,
                    path,
                    modifierUid,
                    modifierLogin,
                    remoteId,
                    revision,
                    type,
                    dataSource,
                    remoteCollectionId,
                    mediaType,
                    resourceIds.build());
        }

        /**
         * Tests each bit in declaration order, so missing names always appear in a fixed order.
         * Example: if only subtype and mediaType were never set, the message ends with [subtype,
         * mediaType].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = Lists.newArrayList();
            if ((initBits & INIT_BIT_SUBTYPE) != 0) attributes.add("subtype");
            if ((initBits & INIT_BIT_FILES_COUNT) != 0) attributes.add("filesCount");
            if ((initBits & INIT_BIT_DATE_FROM) != 0) attributes.add("dateFrom");
            if ((initBits & INIT_BIT_DATE_TILL) != 0) attributes.add("dateTill");
            if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
            if ((initBits & INIT_BIT_DATE) != 0) attributes.add("date");
            if ((initBits & INIT_BIT_ORDER) != 0) attributes.add("order");
            if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
            if ((initBits & INIT_BIT_REMOTE_ID) != 0) attributes.add("remoteId");
            if ((initBits & INIT_BIT_REVISION) != 0) attributes.add("revision");
            if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
            if ((initBits & INIT_BIT_DATA_SOURCE) != 0) attributes.add("dataSource");
            if ((initBits & INIT_BIT_MEDIA_TYPE) != 0) attributes.add("mediaType");
            return "Cannot build ImmutablePhotoSelectionBlock, some of required attributes are not set " + attributes;
        }
    }
}
