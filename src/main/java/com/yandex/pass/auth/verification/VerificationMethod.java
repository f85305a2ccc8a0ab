/*
 * Lists three phone verification ways. Each carries a lowercase string that both getValue and
 * toString return, so string conversion gives "by_sms" rather than "BY_SMS".
 */
package com.yandex.pass.auth.verification;

public enum VerificationMethod {
    BY_CALL("by_call"),
    BY_FLASH_CALL("by_flash_call"),
    BY_SMS("by_sms");

    public final String value;

    VerificationMethod(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
