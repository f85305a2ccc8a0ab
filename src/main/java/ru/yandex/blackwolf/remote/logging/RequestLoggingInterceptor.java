/*
 * OkHttp interceptor that times each request and passes one RequestLogEntry to the injected
 * RequestLogger once the downstream chain returns. It reads the method, the URL and the declared
 * body length before proceeding. After proceeding it takes the end time, the streamed upload
 * length and the status code.
 */
package ru.yandex.blackwolf.remote.logging;

import com.yandex.disk.client.UploadFileBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestLoggingInterceptor implements Interceptor {
  private final RequestLogger logger;

  public RequestLoggingInterceptor(RequestLogger logger) {
    this.logger = logger;
  }

  /**
   * Returns -1 unless the body is an UploadFileBody, so entries for other bodies carry -1 here.
   */
  private long streamedLength(Request request) {
    RequestBody body = request.body();
    if (body instanceof UploadFileBody) {
      return ((UploadFileBody) body).contentLength();
    } else {
      return -1;
    }
  }

  /**
   * A null body counts as 0. Otherwise the body's own contentLength is used, which OkHttp reports
   * as -1 when the length is unknown.
   */
  private long bodyLength(Request request) throws IOException {
    RequestBody body = request.body();
    return body != null ? body.contentLength() : 0;
  }
  
  @Override
  public Response intercept(Chain chain) throws IOException {
    long startTime = System.currentTimeMillis();

    Request request = chain.request();
    String uri = request.url().toString();
    String method = request.method();
    long bodyLength = bodyLength(request);

    RequestBody body = request.body();

    // If proceed throws, the IOException propagates and no entry is logged.
    Response response = chain.proceed(request);
    logger.log(new RequestLogEntry(startTime, System.currentTimeMillis(), streamedLength(request), bodyLength, response.code(), method, uri));

    return response;
  }
}
