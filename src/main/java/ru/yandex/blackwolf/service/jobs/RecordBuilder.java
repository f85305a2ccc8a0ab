/*
 * Holds a record's tag, time, id and args in final fields that are copied from the nested Builder
 * once, at build(). TaskCursor.readEntity fills it from a row's tag, date, type and args columns.
 */
package ru.yandex.blackwolf.service.jobs;

/**
 * The {@link RequestRecord} that {@link TaskStore#insert} writes, made through {@link #builder()}.
 */
public final class RecordBuilder implements RequestRecord {
    private final String tag;
    private final long time;
    private final int id;
    private final String args;

    private RecordBuilder(Builder builder) {
        this.tag = builder.tag;
        this.time = builder.time;
        this.id = builder.id;
        this.args = builder.args;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The value stored by Builder.id is what getType returns, so the tasks table's type column
     * round-trips through id(...).
     */
    @Override
    public int getType() {
        return id;
    }

    @Override
    public long getDate() {
        return time;
    }

    @Override
    public String getArgs() {
        return args;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Fields that are never set keep Java defaults: null for tag and args, 0 for time and id.
     * build() checks nothing, so a record can be built without a tag.
     */
    public static final class Builder {
        private String tag;
        private long time;
        private int id;
        private String args;

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder args(String args) {
            this.args = args;
            return this;
        }

        public RecordBuilder build() {
            return new RecordBuilder(this);
        }
    }
}
