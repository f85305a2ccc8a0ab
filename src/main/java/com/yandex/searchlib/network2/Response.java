package com.yandex.searchlib.network2;

/**
 * A parsed server response.
 */
public interface Response {
}
