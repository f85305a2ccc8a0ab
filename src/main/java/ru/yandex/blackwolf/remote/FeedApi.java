/*
 * Serves the feed of content blocks. It fetches a block's resources in pages, publishes a block
 * and returns an album, and reports a visited block or one with a bad state. The two reporting
 * calls return raw ResponseBody, so callers read or close it themselves. getBlockItems uses an
 * RxJava Single, while the others return Retrofit Calls that run only when executed or enqueued.
 */
package ru.yandex.blackwolf.remote;

import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Single;

public interface FeedApi {
    /**
     * Despite the name, this is a GET that reports a bad block by its id.
     */
    @GET("/v1/disk/lenta/report-bad-block")
    Call<ResponseBody> deleteEmptyBlock(@Query("block_id") String blockId);

    /**
     * The fields list limits the resource and its embedded items to the listed attributes. The
     * modified date bounds are sent already encoded, so the caller must escape them. Offset and
     * limit page through the block.
     */
    @GET("/v1/disk/lenta/resources?fields=public_key,name,created,public_url,origin_path,modified,deleted,path,md5,type,mime_type,media_type,preview,size,custom_properties,resource_id,share,users.login,users.uid,_embedded.public_key,_embedded.path,_embedded.limit,_embedded.offset,_embedded.total,_embedded.items.public_key,_embedded.items.name,_embedded.items.created,_embedded.items.public_url,_embedded.items.origin_path,_embedded.items.modified,_embedded.items.exif.date_time,_embedded.items.deleted,_embedded.items.path,_embedded.items.md5,_embedded.items.type,_embedded.items.mime_type,_embedded.items.media_type,_embedded.items.preview,_embedded.items.size,_embedded.items.custom_properties,_embedded.items.resource_id,_embedded.items.share")
    Single<ResourcesApi.ResourceMeta> getBlockItems(@Query("resource_id") String resourceId, @Query("media_type") String mediaType, @Query(value = "modified_gte", encoded = true) String modifiedFrom, @Query(value = "modified_lte", encoded = true) String modifiedTo, @Query("offset") int offset, @Query("limit") int limit, @Query("lenta_block_id") String blockId, @Query("modified_by_uid") String modifiedByUid);

    /**
     * The response has the album shape, so it is parsed into AlbumApi.PhotoAlbum.
     */
    @PUT("/v1/disk/lenta/resources/publish")
    Call<AlbumApi.PhotoAlbum> publishBlock(@Body RequestBody body) throws IOException, ServerIOException;

    /**
     * Records a visit to the given block and returns the raw response.
     */
    @GET("/v1/case/lenta/report_block_visit/")
    Call<ResponseBody> reportBlockVisit(@Query("block_id") String blockId);
}
