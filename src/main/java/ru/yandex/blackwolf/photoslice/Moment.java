/*
 * Value holding a moment's item count, date range, place lists and localities for four locales,
 * sync id and inited flag. A Builder tracks which required attributes are set with a bit mask.
 * from() returns an existing Moment unchanged and copies any other AlbumSummary through the
 * builder. equals compares every field, hashCode mixes the fields in the same order, and toString
 * lists them.
 */
package ru.yandex.blackwolf.photoslice;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Longs;

import java.util.List;

/**
 * Immutable moment summary. Only the builder creates it, and the builder rejects a null syncId; the
 * localities may be null (a moment without a known place), so equals and hashCode compare them null-safely.
 */
public final class Moment implements AlbumSummary {
    private final int itemsCount;
    private final long fromDate;
    private final long toDate;
    /**
     * Place lists are never null, because build always builds all four list builders, but they may
     * be empty.
     */
    private final ImmutableList<String> placesEn;
    private final ImmutableList<String> placesRu;
    private final ImmutableList<String> placesTr;
    private final ImmutableList<String> placesUk;
    private final String localityEn;
    private final String localityRu;
    private final String localityTr;
    private final String localityUk;
    private final String syncId;
    private final boolean inited;

    /**
     * Private, so build is the only way to create an instance.
     */
    private Moment(int itemsCount, long fromDate, long toDate, ImmutableList<String> placesEn,
            ImmutableList<String> placesRu, ImmutableList<String> placesTr, ImmutableList<String> placesUk,
            String localityEn, String localityRu, String localityTr, String localityUk, String syncId,
            boolean inited) {
        this.itemsCount = itemsCount;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.placesEn = placesEn;
        this.placesRu = placesRu;
        this.placesTr = placesTr;
        this.placesUk = placesUk;
        this.localityEn = localityEn;
        this.localityRu = localityRu;
        this.localityTr = localityTr;
        this.localityUk = localityUk;
        this.syncId = syncId;
        this.inited = inited;
    }

    /**
     * A Moment is returned as the same reference. Any other implementation is copied, so the
     * result equals it only field by field.
     */
    public static Moment from(AlbumSummary instance) {
        if (instance instanceof Moment) {
            return (Moment) instance;
        }
        return builder().from(instance).build();
    }

    /**
     * Place lists and syncId are compared with plain equals because the builder never leaves them
     * null.
     */
    private boolean equalTo(Moment another) {
        return itemsCount == another.itemsCount && fromDate == another.fromDate && toDate == another.toDate
                && placesEn.equals(another.placesEn) && placesRu.equals(another.placesRu)
                && placesTr.equals(another.placesTr) && placesUk.equals(another.placesUk)
                && Objects.equal(localityEn, another.localityEn) && Objects.equal(localityRu, another.localityRu)
                && Objects.equal(localityTr, another.localityTr) && Objects.equal(localityUk, another.localityUk)
                && syncId.equals(another.syncId) && inited == another.inited;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getItemsCount() {
        return itemsCount;
    }

    @Override
    public long getToDate() {
        return toDate;
    }

    @Override
    public long getFromDate() {
        return fromDate;
    }

    @Override
    public ImmutableList<String> getPlacesEn() {
        return placesEn;
    }

    @Override
    public ImmutableList<String> getPlacesRu() {
        return placesRu;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof Moment && equalTo((Moment) another);
    }

    @Override
    public ImmutableList<String> getPlacesTr() {
        return placesTr;
    }

    @Override
    public ImmutableList<String> getPlacesUk() {
        return placesUk;
    }

    @Override
    public String getLocalityEn() {
        return localityEn;
    }

    @Override
    public int hashCode() {
        // Starts at 527 (31 × 17). For each field in equalTo order, it multiplies by 17 and adds
        // that field's hash, and int overflow wraps. Example: itemsCount 3 gives 530, then 530 ×
        // 17 plus Longs.hashCode(fromDate). Booleans.hashCode maps the flag to 1231 for true and
        // 1237 for false.
        return ((((((((((((527 + itemsCount) * 17 + Longs.hashCode(fromDate)) * 17 + Longs.hashCode(toDate)) * 17
                + placesEn.hashCode()) * 17 + placesRu.hashCode()) * 17 + placesTr.hashCode()) * 17
                + placesUk.hashCode()) * 17 + Objects.hashCode(localityEn)) * 17 + Objects.hashCode(localityRu)) * 17
                + Objects.hashCode(localityTr)) * 17 + Objects.hashCode(localityUk)) * 17 + syncId.hashCode()) * 17
                + Booleans.hashCode(inited);
    }

    @Override
    public String getLocalityRu() {
        return localityRu;
    }

    @Override
    public String getLocalityTr() {
        return localityTr;
    }

    @Override
    public String getLocalityUk() {
        return localityUk;
    }

    @Override
    public String getSyncId() {
        return syncId;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public String toString() {
        // omitNullValues drops only null localities, since every other field is non-null.
        return MoreObjects.toStringHelper("Moment").omitNullValues().add("itemsCount", itemsCount)
                .add("fromDate", fromDate).add("toDate", toDate).add("placesEn", placesEn)
                .add("placesRu", placesRu).add("placesTr", placesTr).add("placesUk", placesUk)
                .add("localityEn", localityEn).add("localityRu", localityRu).add("localityTr", localityTr)
                .add("localityUk", localityUk).add("syncId", syncId).add("isInited", inited).toString();
    }

    /**
     * Scalars, localities, syncId and the inited flag must each be set at least once before build.
     * Place lists are optional and accumulate across add calls. The mask starts at 511, nine bits
     * from 1 to 0x100, one per required attribute.
     */
    public static final class Builder {
        private int itemsCount;
        private long fromDate;
        private long toDate;
        private String localityEn;
        private String localityRu;
        private String localityTr;
        private String localityUk;
        private String syncId;
        private boolean inited;
        // One bit per required attribute that has not been set yet
        private long initBits = 511L;
        private ImmutableList.Builder<String> placesEn = ImmutableList.builder();
        private ImmutableList.Builder<String> placesRu = ImmutableList.builder();
        private ImmutableList.Builder<String> placesTr = ImmutableList.builder();
        private ImmutableList.Builder<String> placesUk = ImmutableList.builder();

        private Builder() {}

        /**
         * Maps each bit still set back to its name. Example: with only itemsCount (1) and syncId
         * (0x80) set, initBits is 511 − 1 − 128 = 382. The message then lists fromDate, toDate,
         * the four localities and isInited.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = Lists.newArrayList();
            if ((initBits & 1L) != 0L) {
                attributes.add("itemsCount");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("fromDate");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("toDate");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("localityEn");
            }
            if ((initBits & 0x10L) != 0L) {
                attributes.add("localityRu");
            }
            if ((initBits & 0x20L) != 0L) {
                attributes.add("localityTr");
            }
            if ((initBits & 0x40L) != 0L) {
                attributes.add("localityUk");
            }
            if ((initBits & 0x80L) != 0L) {
                attributes.add("syncId");
            }
            if ((initBits & 0x100L) != 0L) {
                attributes.add("isInited");
            }
            return "Cannot build Moment, some of required attributes are not set " + attributes;
        }

        public final Builder itemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
            // Clearing the bit marks the attribute as set. Setting it again only overwrites the
            // value.
            initBits &= ~1L;
            return this;
        }

        public final Builder fromDate(long fromDate) {
            this.fromDate = fromDate;
            initBits &= ~2L;
            return this;
        }

        public final Builder addAllPlacesEn(Iterable<String> elements) {
            // Appends to earlier additions. Guava's ImmutableList.Builder throws
            // NullPointerException for a null element.
            placesEn.addAll(elements);
            return this;
        }

        /**
         * Null is kept: a moment without a known place has no locality.
         */
        public final Builder localityEn(String localityEn) {
            this.localityEn = localityEn;
            // The bit is cleared even for null, so null counts as set.
            initBits &= ~8L;
            return this;
        }

        /**
         * Scalars are overwritten, but place lists are appended. Calling from() twice therefore
         * doubles the places. A source with a null syncId fails here.
         */
        public final Builder from(AlbumSummary instance) {
            Preconditions.checkNotNull(instance, "instance");
            itemsCount(instance.getItemsCount());
            fromDate(instance.getFromDate());
            toDate(instance.getToDate());
            addAllPlacesEn(instance.getPlacesEn());
            addAllPlacesRu(instance.getPlacesRu());
            addAllPlacesTr(instance.getPlacesTr());
            addAllPlacesUk(instance.getPlacesUk());
            localityEn(instance.getLocalityEn());
            localityRu(instance.getLocalityRu());
            localityTr(instance.getLocalityTr());
            localityUk(instance.getLocalityUk());
            syncId(instance.getSyncId());
            inited(instance.isInited());
            return this;
        }

        /**
         * Uses bit 0x100, the highest of the nine mask bits.
         */
        public final Builder inited(boolean inited) {
            this.inited = inited;
            initBits &= ~0x100L;
            return this;
        }

        public Moment build() {
            // Any unset required attribute throws IllegalStateException naming every missing one.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // Building the list builders does not reset them, so later adds after build extend the
            // same lists for the next build.
            return new Moment(itemsCount, fromDate, toDate, placesEn.build(), placesRu.build(), placesTr.build(),
                    placesUk.build(), localityEn, localityRu, localityTr, localityUk, syncId, inited);
        }

        public final Builder toDate(long toDate) {
            this.toDate = toDate;
            initBits &= ~4L;
            return this;
        }

        public final Builder addAllPlacesRu(Iterable<String> elements) {
            placesRu.addAll(elements);
            return this;
        }

        public final Builder localityRu(String localityRu) {
            this.localityRu = localityRu;
            initBits &= ~0x10L;
            return this;
        }

        public final Builder addAllPlacesTr(Iterable<String> elements) {
            placesTr.addAll(elements);
            return this;
        }

        public final Builder localityTr(String localityTr) {
            this.localityTr = localityTr;
            initBits &= ~0x20L;
            return this;
        }

        public final Builder addAllPlacesUk(Iterable<String> elements) {
            placesUk.addAll(elements);
            return this;
        }

        public final Builder localityUk(String localityUk) {
            this.localityUk = localityUk;
            initBits &= ~0x40L;
            return this;
        }

        public final Builder syncId(String syncId) {
            // The null check runs before the bit is cleared, so a rejected call leaves syncId
            // still missing.
            this.syncId = Preconditions.checkNotNull(syncId, "syncId");
            initBits &= ~0x80L;
            return this;
        }
    }
}
