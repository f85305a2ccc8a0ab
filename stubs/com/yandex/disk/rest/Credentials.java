/*
 * Stand-in for com.yandex.disk.rest.Credentials of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.rest.EmptyCredentials, RestClient): the user and the
 * OAuth token whose headers RestClient adds to every request.
 */
package com.yandex.disk.rest;

import java.util.ArrayList;
import java.util.List;

public class Credentials {

    private final String user;
    private final String token;

    public Credentials(String user, String token) {
        this.user = user;
        this.token = token;
    }

    public String getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    /** "Authorization: OAuth <token>" when there is a token. */
    public List<CustomHeader> getHeaders() {
        List<CustomHeader> headers = new ArrayList<>();
        if (token != null) {
            headers.add(new CustomHeader("Authorization", "OAuth " + token));
        }
        return headers;
    }
}
