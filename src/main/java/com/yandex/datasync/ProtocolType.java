package com.yandex.datasync;

/**
 * Wire format of the data API requests.
 */
public enum ProtocolType {
    JSON("application/json");

    private final String contentType;

    ProtocolType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
