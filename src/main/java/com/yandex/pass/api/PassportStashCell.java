package com.yandex.pass.api;

/**
 * The stash cells apps may read and write through the public API.
 */
public final class PassportStashCell {

    public static final String DISK_PIN_CODE = "disk_pin_code";
    public static final String MAIL_PIN_CODE = "mail_pin_code";

    public static final String[] ALL_CELLS = {DISK_PIN_CODE, MAIL_PIN_CODE};

    private PassportStashCell() {
    }
}
