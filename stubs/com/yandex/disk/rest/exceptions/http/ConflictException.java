/*
 * Stand-in for com.yandex.disk.rest.exceptions.http.ConflictException of the maker's REST client
 * library (not served). Written from its caller (ru.yandex.blackwolf.remote.RemoteRepo.restoreFromTrash):
 * the 409 answer (a resource of that name already exists).
 */
package com.yandex.disk.rest.exceptions.http;

import com.yandex.disk.rest.json.ApiError;

public class ConflictException extends HttpCodeException {

    public ConflictException(ApiError response) {
        super(409, response);
    }
}
