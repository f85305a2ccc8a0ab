/*
 * Rewrites outgoing PUT requests whose body is an UploadFileBody by appending two headers built
 * from the local file. One is a Content-Disposition value carrying the file's modification time
 * and the body's e-time; the other is the file's absolute path, encoded with UrlCoder. Every other
 * request is forwarded unchanged.
 */
package ru.yandex.blackwolf.remote.webdav;

import com.yandex.disk.client.UploadFileBody;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.yandex.blackwolf.remote.webdav.format.HttpDateFormatter;
import ru.yandex.blackwolf.util.UrlCoder;

/**
 * Adds disposition and original-path headers to PUT uploads whose body is an UploadFileBody.
 */
public class ContentDispositionInterceptor implements Interceptor {

    private String buildContentDisposition(File file, long eDate) {
        StringBuilder sb = new StringBuilder();
        // The match ignores case and covers the whole absolute path, so
        // /sdcard/Pictures/Screenshots/a.png gets the screenshot type while /sdcard/a.png gets
        // attachment.
        if (file.getAbsolutePath().toLowerCase().contains("screenshot")) {
            sb.append("screenshot");
        } else {
            sb.append("attachment");
        }

        return sb.append("; modification-date=\"")
                .append(HttpDateFormatter.format(new Date(file.lastModified())))
                .append("\"; e-date=\"")
                .append(HttpDateFormatter.format(new Date(eDate)))
                .append('\"').toString();
    }

    // only the last 256 characters of the path are sent
    private String encodePath(String path) {
        // For a 300-character path the substring starts at 44 and keeps 256 characters; for a
        // 100-character path max(0, -156) is 0, so the whole path is kept.
        return UrlCoder.encode(path.substring(Math.max(0, path.length() - 256)));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if ( !request.method().equals("PUT")
                || !(request.body() instanceof UploadFileBody)) {
            return chain.proceed(request);
        }

        UploadFileBody source = (UploadFileBody) request.body();
        File file = source.getFile();

        long eDate = source.getEtime();
        String dispositionRaw = buildContentDisposition(file, eDate);
        String encodedPath = encodePath(file.getAbsolutePath());

        // addHeader appends, so any headers of these names already on the request stay in place.
        request = request.newBuilder()
                .addHeader("Content-Disposition", dispositionRaw)
                .addHeader("X-Yandex-Device-Original-Path", encodedPath)
                .build();

        return chain.proceed(request);
    }
}
