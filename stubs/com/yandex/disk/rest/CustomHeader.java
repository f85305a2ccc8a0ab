/*
 * Stand-in for com.yandex.disk.rest.CustomHeader of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.rest.EmptyCredentials, Credentials, RestClient): one
 * HTTP request header.
 */
package com.yandex.disk.rest;

public class CustomHeader {

    private final String name;
    private final String value;

    public CustomHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
