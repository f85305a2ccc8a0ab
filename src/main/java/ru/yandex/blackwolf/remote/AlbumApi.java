/*
 * Describes album calls for Retrofit together with the Moshi request and response shapes they
 * exchange. CreateAlbumBody turns files into nested resource.path entries, converting each path
 * through RemoteApiCompatibility as it is built. Creating or editing an album returns a
 * PhotoAlbum, whose toPhotoSlice joins the album metadata with items fetched separately, for
 * example through listItems. Each method returns a Retrofit Call, so nothing is sent until the
 * caller executes or enqueues it.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.json.Resource;
import com.yandex.disk.rest.util.ResourcePath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.photoslice.Slice;

public interface AlbumApi {

    /**
     * Holds only the cover's path string; toResourcePath wraps it in a ResourcePath for further
     * calls.
     */
    public static class AlbumCover {
        @Json(name = "path")
        private String path;

        public ResourcePath toResourcePath() {
            return new ResourcePath(this.path);
        }
    }

    public static class AlbumResourceItem {
        @Json(name = "resource")
        private Resource resource;

        public Resource getResource() {
            return this.resource;
        }
    }

    /**
     * Serialises to an items array, each entry shaped as resource.path.
     */
    public static class CreateAlbumBody {
        @Json(name = "items")
        private List<ResourceBody> items;

        /**
         * Builds one resource entry per file, in input order; each path goes through toUriString
         * before sending.
         */
        public CreateAlbumBody(List<? extends FileItem> items) {
            // Presizing to the input size avoids regrowth. The input list must not be null, and an
            // empty list produces an empty items array.
            this.items = new ArrayList<>(items.size());
            for (FileItem item : items) {
                this.items.add(new ResourceBody(item.getPath()));
            }
        }
    }

    public static class EditAlbumBody {
        @Json(name = "cover")
        private int cover;
        @Json(name = "title")
        private String title;

        /**
         * Both fields come from the given slice: title from getTitle and cover from getCount.
         */
        public EditAlbumBody(Slice slice) {
            this.title = slice.getTitle();
            this.cover = slice.getCount();
        }
    }

    public static class ItemsResponse {
        @Json(name = "items")
        private List<AlbumResourceItem> items;

        public List<AlbumResourceItem> getItems() {
            return this.items;
        }
    }

    public static class PhotoAlbum {
        @Json(name = "album_id")
        private String albumId;
        @Json(name = "cover")
        private AlbumCover cover;
        @Json(name = "public_url")
        private String publicUrl;
        @Json(name = "title")
        private String title;

        public String getAlbumId() {
            return this.albumId;
        }

        /**
         * The returned slice takes this album's id, title and public URL plus the given items. The
         * cover is not carried over, and the fourth argument is always 0.
         */
        public Slice toPhotoSlice(List<? extends MediaItem2> items) {
            return new Slice(this.albumId, this.title, this.publicUrl, 0, items);
        }

        public AlbumCover getCover() {
            return this.cover;
        }

        public String getPublicUrl() {
            return this.publicUrl;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public String toString() {
            // The cover is left out of the text.
            return "PhotoAlbum[albumId=" + this.albumId + ", title=" + this.title + ", publicUrl=" + this.publicUrl + "]";
        }
    }

    /**
     * Exists only to add the resource level of nesting in the JSON around the path.
     */
    public static class ResourceBody {
        @Json(name = "resource")
        private ResourcePathBody resource;

        public ResourceBody(String path) {
            this.resource = new ResourcePathBody(path);
        }
    }

    public static class ResourcePathBody {
        @Json(name = "path")
        private String path;

        /**
         * The path is converted when the object is built, so later changes to the source string
         * have no effect.
         */
        public ResourcePathBody(String path) {
            this.path = RemoteApiCompatibility.toUriString(path);
        }
    }

    @POST("/v1/disk/photoalbums")
    Call<PhotoAlbum> createPhotoAlbum(@Body CreateAlbumBody createAlbumBody) throws IOException, ServerIOException;

    @PATCH("/v1/disk/photoalbums/{albumId}")
    Call<PhotoAlbum> editPhotoAlbum(@Path("albumId") String albumId, @Body EditAlbumBody editAlbumBody) throws IOException, ServerIOException;

    /**
     * The limit caps how many items one response returns; the response is read through
     * ItemsResponse.getItems.
     */
    @GET("/v1/disk/photoalbums/{albumId}/items")
    Call<ItemsResponse> listItems(@Path("albumId") String albumId, @Query("limit") int limit) throws IOException, ServerIOException;
}
