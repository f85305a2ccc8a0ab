package com.yandex.datasync;

import java.util.Locale;

/**
 * The data context a database lives in: the app's own databases or the user's shared ones. The
 * lowercase name is the context part of the REST path (/v1/data/{context}/databases/...).
 */
public enum YDSContext {
    APP,
    USER;

    public String nameLowerCase() {
        return name().toLowerCase(Locale.US);
    }
}
