package ru.yandex.searchlib.network;

import com.yandex.searchlib.network2.Request;
import com.yandex.searchlib.network2.Response;

import java.util.Map;

/**
 * A request with no body, no extra headers and no content type unless a subclass gives them.
 */
public abstract class BaseRequest<R extends Response> implements Request<R> {

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }
}
