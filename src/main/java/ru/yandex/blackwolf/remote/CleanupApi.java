/*
 * Asks the server which local files can be deleted, keyed by their hashes and size. Callers add
 * one entry per file to FileStatusRequest through addItem and send it through canDelete. They then
 * read the answer from FilesStatus by position up to getCount.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;

public interface CleanupApi {

    /**
     * Each entry identifies a file by MD5, SHA-256 and byte size together.
     */
    public static class FileHashes {
        @Json(name = "md5")
        String md5;
        @Json(name = "sha256")
        String sha256;
        @Json(name = "size")
        long size;

        /**
         * Package-private, so code outside this package adds entries through
         * FileStatusRequest.addItem.
         */
        FileHashes(String md5, String sha256, long size) {
            this.md5 = md5;
            this.sha256 = sha256;
            this.size = size;
        }
    }

    /**
     * One answer per file: whether it may be deleted, with its resource id and size.
     */
    public static class FileStatus2 {
        @Json(name = "can_delete")
        boolean canDelete;
        @Json(name = "resource_id")
        String resourceId;
        @Json(name = "size")
        long size;

        public boolean isCanDelete() {
            return this.canDelete;
        }

        public String getResourceId() {
            return this.resourceId;
        }

        @Override
        public String toString() {
            return "FileStatus{canDelete=" + this.canDelete + ", resourceId='" + this.resourceId + "', size=" + this.size + "}";
        }
    }

    public static class FileStatusRequest {
        @Json(name = "items")
        List<FileHashes> items = new ArrayList();

        public void addItem(String md5, String sha256, long size) {
            this.items.add(new FileHashes(md5, sha256, size));
        }
    }

    public static class FilesStatus {
        @Json(name = "items")
        List<FileStatus2> items;

        /**
         * Returns 0 when the response has no items list. A loop bounded by this count therefore
         * never calls getItem in that case.
         */
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        /**
         * Has no null or range guard, so position must be below getCount.
         */
        public FileStatus2 getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public String toString() {
            return "FilesStatus{items=" + this.items + "}";
        }
    }

    /**
     * Returns an RxJava Single that emits the parsed FilesStatus once, or an error.
     */
    @POST("v1/case/disk/can-delete")
    Single<FilesStatus> canDelete(@Body FileStatusRequest fileStatusRequest);
}
