/*
 * Immutable trio of non-null subscription strings, built only through SubscriptionIdBuilder. The
 * builder records in a bit mask which of the three setters ran, and build refuses to construct the
 * value until all three have. Each instance therefore has non-null fields, so equals, hashCode and
 * toString use them directly. Equality compares all three fields with String.equals.
 */
package ru.yandex.blackwolf.remote;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

public final class SubscriptionId extends SubscriptionIdBase {

    private final String shortMessagesSubscriptionId;
    private final String webdavToken;
    private final String dataSyncSubscriptionId;

    private SubscriptionId(String shortMessagesSubscriptionId, String webdavToken, String dataSyncSubscriptionId) {
        this.shortMessagesSubscriptionId = shortMessagesSubscriptionId;
        this.webdavToken = webdavToken;
        this.dataSyncSubscriptionId = dataSyncSubscriptionId;
    }

    private boolean isSameAs(SubscriptionId another) {
        return this.shortMessagesSubscriptionId.equals(another.shortMessagesSubscriptionId)
                && this.webdavToken.equals(another.webdavToken)
                && this.dataSyncSubscriptionId.equals(another.dataSyncSubscriptionId);
    }

    public static SubscriptionId.SubscriptionIdBuilder builder() {
        return new SubscriptionId.SubscriptionIdBuilder();
    }

    @Override
    public String getShortMessagesSubscriptionId() {
        return this.shortMessagesSubscriptionId;
    }

    @Override
    public String getWebdavToken() {
        return this.webdavToken;
    }

    @Override
    public String getDataSyncSubscriptionId() {
        return this.dataSyncSubscriptionId;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SubscriptionId && this.isSameAs((SubscriptionId) other));
    }

    @Override
    public int hashCode() {
        // Starts at 31, then for each field in turn h = h*17 + field hash, wrapping on int
        // overflow.
        int h = 31;
        h = h * 17 + this.shortMessagesSubscriptionId.hashCode();
        h = h * 17 + this.webdavToken.hashCode();
        h = h * 17 + this.dataSyncSubscriptionId.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // omitNullValues never drops anything here because every field is non-null, so all three
        // appear in the output.
        return MoreObjects.toStringHelper("SubscriptionId")
                .omitNullValues()
                .add("shortMessagesSubscriptionId", this.shortMessagesSubscriptionId)
                .add("webdavToken", this.webdavToken)
                .add("dataSyncSubscriptionId", this.dataSyncSubscriptionId)
                .toString();
    }

    public static final class SubscriptionIdBuilder {

        /**
         * Bit 1 is shortMessagesSubscriptionId, bit 2 webdavToken and bit 4
         * dataSyncSubscriptionId. The value 7 means none is set yet, and each setter clears its
         * own bit.
         */
        private long initBits = 7L;
        private String shortMessagesSubscriptionId;
        private String webdavToken;
        private String dataSyncSubscriptionId;

        private SubscriptionIdBuilder() {
        }

        /**
         * Lists the names whose bits are still set. For example, initBits 5 after only
         * setWebdavToken gives [shortMessagesSubscriptionId, dataSyncSubscriptionId].
         */
        private String missingAttributesMessage() {
            List missing = Lists.newArrayList();
            if ((this.initBits & 1L) != 0L) {
                missing.add("shortMessagesSubscriptionId");
            }

            if ((this.initBits & 2L) != 0L) {
                missing.add("webdavToken");
            }

            if ((this.initBits & 4L) != 0L) {
                missing.add("dataSyncSubscriptionId");
            }

            return "Cannot build SubscriptionId, some of required attributes are not set " + missing;
        }

        public final SubscriptionId.SubscriptionIdBuilder setShortMessagesSubscriptionId(String shortMessagesSubscriptionId) {
            // A null argument throws NullPointerException before the bit is cleared, so the field
            // still counts as missing.
            this.shortMessagesSubscriptionId = Preconditions.checkNotNull(shortMessagesSubscriptionId, "shortMessagesSubscriptionId");
            // -2L is ~1L, so only bit 1 is cleared; calling the setter again overwrites the value
            // and leaves the mask as it is.
            this.initBits &= -2L;
            return this;
        }

        public final SubscriptionId.SubscriptionIdBuilder setWebdavToken(String webdavToken) {
            this.webdavToken = Preconditions.checkNotNull(webdavToken, "webdavToken");
            // -3L is ~2L, clearing bit 2.
            this.initBits &= -3L;
            return this;
        }

        public final SubscriptionId.SubscriptionIdBuilder setDataSyncSubscriptionId(String dataSyncSubscriptionId) {
            this.dataSyncSubscriptionId = Preconditions.checkNotNull(dataSyncSubscriptionId, "dataSyncSubscriptionId");
            // -5L is ~4L, clearing bit 4.
            this.initBits &= -5L;
            return this;
        }

        public SubscriptionId build() {
            // Any remaining bit means a setter was skipped; the exception message names each
            // missing field.
            if (this.initBits != 0L) {
                throw new IllegalStateException(missingAttributesMessage());
            } else {
                return new SubscriptionId(this.shortMessagesSubscriptionId, this.webdavToken, this.dataSyncSubscriptionId);
            }
        }
    }

}
