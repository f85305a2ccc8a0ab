package ru.yandex.blackwolf.rest;

import com.yandex.disk.rest.Credentials;
import com.yandex.disk.rest.CustomHeader;

import java.util.Collections;
import java.util.List;

/**
 * Credentials without user or token that add no headers.
 */
public class EmptyCredentials extends Credentials {

    /**
     * Both user and token are null, so nothing built from this object may rely on either value.
     */
    public EmptyCredentials() {
        super(null, null);
    }

    /**
     * Returns an empty list so requests made with these credentials carry no extra headers.
     */
    @Override
    public List<CustomHeader> getHeaders() {
        return Collections.emptyList();
    }
}
