/*
 * Retrofit calls for single-resource metadata, album exclusion and preview links.
 * getMetaByResourceId returns ResourceMeta, which adds the users list and a local-path helper to
 * the library Resource. The three preview calls differ in how they name the file and all decode
 * into PreviewResponse.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.json.Resource;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.util.FilePath;

import rx.Single;

public interface ResourcesApi {

    @GET("/v1/disk/resources/{resource_id}")
    Single<ResourceMeta> getMetaByResourceId(@Path("resource_id") String resourceId);

    @retrofit2.http.POST("/v1/disk/resources/exclude-from-generated-album")
    Call<Void> excludeFromGeneratedAlbum(@Query("path") String path, @Query("album_type") String albumType);

    class ResourceMeta extends Resource {

        /**
         * Starts as an empty list rather than null.
         */
        @Json(name = "users")
        private List<AccountInfo> users = Collections.emptyList();

        public List<AccountInfo> getUsers() {
            return users;
        }

        /**
         * Unlike PublicPathBuilder.getTotal, this reads the embedded resource list without a null
         * check, so it requires a response that includes one.
         */
        public int getTotal() {
            return getResourceList().getTotal();
        }

        /**
         * Takes the path component of the server resource path and places it under
         * DiskDatabase.diskRoot, giving the local counterpart of the remote file.
         */
        public String getLocalPath() {
            return new FilePath(DiskDatabase.diskRoot, getPath().getPath()).getPath();
        }

    }

    /**
     * Own files are named by path. The trash and public variants below use the trash path or a
     * public key and omit the big-size flag. All three limit the response to the preview field.
     */
    @GET("/v1/disk/resources/?fields=preview")
    Call<PreviewResponse> getPreviewUrl(@Query("path") String path, @Query("preview_size") String size,
                                        @Query("preview_crop") boolean crop, @Query("preview_allow_big_size") boolean bigSize);

    @GET("/v1/disk/trash/resources/?fields=preview")
    Call<PreviewResponse> getTrashPreviewUrl(@Query("path") String path, @Query("preview_size") String size,
                                             @Query("preview_crop") boolean crop);

    @GET("/v1/disk/public/resources/?fields=preview")
    Call<PreviewResponse> getPublicPreviewUrl(@Query("public_key") String publicKey,
                                              @Query("preview_size") String size,
                                              @Query("preview_crop") boolean crop);

    public class PreviewResponse {

        @Json(name = "preview")
        private String preview;

        public String getPreview() {
            return preview;
        }

    }

}
