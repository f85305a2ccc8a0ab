package com.yandex.searchlib.network2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response from the body stream of a request.
 */
public interface Parser<R extends Response> {
    R parse(InputStream stream) throws IOException, IncorrectResponseException;
}
