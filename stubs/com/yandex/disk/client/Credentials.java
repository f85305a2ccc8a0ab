/*
 * Stand-in for the credentials class of the maker's WebDAV client library (not served; the source
 * names it by its obfuscated name com.yandex.disk.client.b_2). Written from its callers
 * (ru.yandex.blackwolf.remote.webdav.WebdavClient, client/IndexTransportClient, TransportClient):
 * the user and the OAuth token TransportClient authorizes its requests with.
 */
package com.yandex.disk.client;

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
}
