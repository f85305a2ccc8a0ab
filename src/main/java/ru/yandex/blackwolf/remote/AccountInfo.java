/*
 * Account data with a login and a uid, filled by Moshi from the JSON keys "login" and "uid" and
 * only readable afterwards.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;

public class AccountInfo {

    @Json(name = "login")
    private String login;
    @Json(name = "uid")
    private String uid;

    public String getLogin() {
        return login;
    }

    public String getUid() {
        return uid;
    }
}
