/*
 * Immutable subscription request built through SubscriptionRequestBuilder, holding an immutable
 * file list plus four required non-null strings. The builder tracks the four strings in a bit
 * mask, and build fails until each has been set. The file list is optional and defaults to empty.
 * Equality and hashing cover all five fields, the file list including element order.
 */
package ru.yandex.blackwolf.remote;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

public final class SubscriptionRequest extends SubscriptionRequestBase {

    private final ImmutableList<String> fileList;
    private final String webdavToken;
    private final String instanceId;
    private final String regId;
    private final String databases;

    private SubscriptionRequest(ImmutableList<String> fileList, String webdavToken, String instanceId, String regId, String databases) {
        this.fileList = fileList;
        this.webdavToken = webdavToken;
        this.instanceId = instanceId;
        this.regId = regId;
        this.databases = databases;
    }

    private boolean isSameAs(SubscriptionRequest another) {
        return this.fileList.equals(another.fileList)
                && this.webdavToken.equals(another.webdavToken)
                && this.instanceId.equals(another.instanceId)
                && this.regId.equals(another.regId)
                && this.databases.equals(another.databases);
    }

    public static SubscriptionRequestBuilder builder() {
        return new SubscriptionRequestBuilder();
    }

    /**
     * Returns the same ImmutableList the value holds, so callers cannot change it.
     */
    public ImmutableList<String> getImmutableFileList() {
        return this.fileList;
    }

    @Override
    public String getWebdavToken() {
        return this.webdavToken;
    }

    @Override
    public String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public String getRegId() {
        return this.regId;
    }

    @Override
    public String getDatabases() {
        return this.databases;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof SubscriptionRequest && this.isSameAs((SubscriptionRequest) other));
    }

    /**
     * Raw List view of the same immutable list, overriding the base getter.
     */
    @Override
    public List getFileList() {
        return this.getImmutableFileList();
    }

    @Override
    public int hashCode() {
        // Starts at 31, then h*17 plus each field hash, beginning with fileList and then the four
        // strings, wrapping on overflow. Reordering these lines changes every hash value.
        int h = 31;
        h = h * 17 + this.fileList.hashCode();
        h = h * 17 + this.webdavToken.hashCode();
        h = h * 17 + this.instanceId.hashCode();
        h = h * 17 + this.regId.hashCode();
        h = h * 17 + this.databases.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Nothing is ever omitted here since every field is non-null; the file list prints in
        // ImmutableList's bracketed form.
        return MoreObjects.toStringHelper("SubscriptionRequest")
                .omitNullValues()
                .add("fileList", this.fileList)
                .add("webdavToken", this.webdavToken)
                .add("instanceId", this.instanceId)
                .add("regId", this.regId)
                .add("databases", this.databases)
                .toString();
    }

    public static final class SubscriptionRequestBuilder {

        /**
         * Bit 1 is webdavToken, bit 2 instanceId, bit 4 regId and bit 8 databases, so 15 means
         * none is set. The file list has no bit.
         */
        private long initBits = 15L;
        private String webdavToken;
        /**
         * Starts empty, so a request built without any file-list call carries an empty list.
         */
        private ImmutableList.Builder<String> fileListBuilder = ImmutableList.builder();
        private String instanceId;
        private String regId;
        private String databases;

        private SubscriptionRequestBuilder() {
        }

        private String missingAttributesMessage() {
            List missing = Lists.newArrayList();
            // For example, initBits 10 after only webdavToken and regId were set lists
            // [instanceId, databases].
            if ((this.initBits & 1L) != 0L) {
                missing.add("webdavToken");
            }

            if ((this.initBits & 2L) != 0L) {
                missing.add("instanceId");
            }

            if ((this.initBits & 4L) != 0L) {
                missing.add("regId");
            }

            if ((this.initBits & 8L) != 0L) {
                missing.add("databases");
            }

            return "Cannot build SubscriptionRequest, some of required attributes are not set " + missing;
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder addAllFileList(Iterable<String> fileList) {
            // Appends to any files already added; ImmutableList.Builder rejects null elements with
            // NullPointerException.
            this.fileListBuilder.addAll(fileList);
            return this;
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder setFileList(Iterable<String> fileList) {
            // Swaps in a fresh builder first so earlier additions are dropped, then appends.
            this.fileListBuilder = ImmutableList.builder();
            return this.addAllFileList(fileList);
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder setWebdavToken(String webdavToken) {
            this.webdavToken = Preconditions.checkNotNull(webdavToken, "webdavToken");
            // -2L is ~1L; a null argument throws before the bit changes.
            this.initBits &= -2L;
            return this;
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder setInstanceId(String instanceId) {
            this.instanceId = Preconditions.checkNotNull(instanceId, "instanceId");
            // -3L is ~2L, clearing bit 2.
            this.initBits &= -3L;
            return this;
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder setRegId(String regId) {
            this.regId = Preconditions.checkNotNull(regId, "regId");
            // -5L is ~4L, clearing bit 4.
            this.initBits &= -5L;
            return this;
        }

        public final SubscriptionRequest.SubscriptionRequestBuilder setDatabases(String databases) {
            this.databases = Preconditions.checkNotNull(databases, "databases");
            // -9L is ~8L, clearing the last required bit.
            this.initBits &= -9L;
            return this;
        }

        public SubscriptionRequest build() {
            // Throws IllegalStateException naming every unset required field; the file list never
            // blocks a build.
            if (this.initBits != 0L) {
                throw new IllegalStateException(missingAttributesMessage());
            } else {
                // The built list is immutable, so later additions through this builder don't reach
                // an already built request.
                return new SubscriptionRequest(this.fileListBuilder.build(), this.webdavToken, this.instanceId, this.regId, this.databases);
            }
        }
    }

}
