/*
 * Stand-in for com.yandex.disk.rest.ResourcesArgs of the maker's REST client library (not served).
 * Written from its caller (ru.yandex.blackwolf.remote.RemoteRepo listResources / listTrash): the query
 * of a resource listing (path, sort, limit, offset) and the handler that gets its items.
 */
package com.yandex.disk.rest;

public class ResourcesArgs {

    /** Sort keys of a listing; a leading '-' on the value sorts descending. */
    public enum Sort {
        name, path, created, modified, size, deleted
    }

    private final String path;
    private final String sort;
    private final Integer limit;
    private final Integer offset;
    private final ResourcesHandler parsingHandler;

    private ResourcesArgs(Builder builder) {
        this.path = builder.path;
        this.sort = builder.sort;
        this.limit = builder.limit;
        this.offset = builder.offset;
        this.parsingHandler = builder.parsingHandler;
    }

    String getPath() {
        return path;
    }

    String getSort() {
        return sort;
    }

    Integer getLimit() {
        return limit;
    }

    Integer getOffset() {
        return offset;
    }

    ResourcesHandler getParsingHandler() {
        return parsingHandler;
    }

    public static class Builder {

        private String path;
        private String sort;
        private Integer limit;
        private Integer offset;
        private ResourcesHandler parsingHandler;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSort(String sort) {
            this.sort = sort;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setOffset(Integer offset) {
            this.offset = offset;
            return this;
        }

        public Builder setParsingHandler(ResourcesHandler parsingHandler) {
            this.parsingHandler = parsingHandler;
            return this;
        }

        public ResourcesArgs build() {
            return new ResourcesArgs(this);
        }
    }
}
