/*
 * Groups integer request and result codes as interface constants.
 */
package com.yandex.auth;

public interface RequestCodes {
    int REQUEST_AUTH = 3;
    int REQUEST_ADD_ACCOUNT = 103;
    int REQUEST_LOGIN = 104;
    int RESULT_OK_AUTH = 200;
}
