package com.yandex.searchlib.network2;

import android.net.Uri;

import java.util.Map;

/**
 * An HTTP request the executor runs: where, how, with which body and headers, and how to parse
 * the answer.
 */
public interface Request<R extends Response> {
    Uri getUrl() throws InterruptedException;

    String getMethod();

    byte[] getBody();

    Map<String, String> getHeaders();

    Parser<R> getParser();

    String getContentType();
}
