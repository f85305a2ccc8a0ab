/*
 * Retrofit calls for publicly shared resources, with helpers that turn a public link or key into a
 * path under /public. getPublicResource pages through a shared folder by offset and limit, and
 * getPublicResourceMeta returns the same PublicPathBuilder shape as a Single. getDownloadInfo
 * yields only a download href. PublicPathBuilder reads paging data null-safely from the inherited
 * resource list.
 */
package ru.yandex.blackwolf.remote;

import android.net.Uri;
import android.webkit.URLUtil;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.json.Resource;

import java.util.Collections;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.yandex.blackwolf.util.UrlCoder;

import rx.Observable;
import rx.Single;

public interface PublicApi {

    @GET("/v1/disk/public/resources")
    Observable<PublicPathBuilder> getPublicResource(@Query("public_key") String publicKey,
                                               @Query("path") String publicPath,
                                               @Query("offset") int offset,
                                               @Query("limit") int limit);

    @GET("/v1/disk/public/resources/download")
    Observable<LinkUrlMapper> getDownloadInfo(@Query("public_key") String publicKey,
                                        @Query("path") String publicPath);

    @GET("/v1/disk/public/resources/")
    Single<PublicPathBuilder> getPublicResourceMeta(@Query("public_key") String meta,
                                                    @Query("preview_size") String previewSize);

    class LinkUrlMapper {

        @Json(name = "href")
        private String href;

        public String getHref() {
            return href;
        }

    }

    class PublicPathBuilder extends Resource {

        private static String toPublicPath(String publicPath) {
            String value;
            if (URLUtil.isValidUrl(publicPath)) {
                value = Uri.parse(publicPath).getPath();
            } else {
                value = '/' + UrlCoder.encode(publicPath);
            }
            return "/public" + value;
        }

        /**
         * The name is appended exactly as given, so the caller must supply any leading separator.
         */
        public static String resolvePath(String publicPath, String name) {
            return toPublicPath(publicPath) + name;
        }

        /**
         * A resource with no embedded list, such as a single file, reports an empty list, offset 0
         * and total 0 from these three getters instead of failing.
         */
        public List<Resource> getItems() {
            return getResourceList() != null ? getResourceList().getItems() : Collections.<Resource>emptyList();
        }

        public int getOffset() {
            return getResourceList() != null ? getResourceList().getOffset() : 0;
        }

        public int getTotal() {
            return getResourceList() != null ? getResourceList().getTotal() : 0;
        }

    }


}
