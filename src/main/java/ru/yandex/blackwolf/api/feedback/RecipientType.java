package ru.yandex.blackwolf.api.feedback;

/**
 * The type of recipients for feedback messages.
 */
public enum RecipientType {
    /** Deliver the message to the support team. */
    SUPPORTS("supports"),

    /** Deliver the message to testers. */
    TESTERS("testers");

    private final String paramValue;

    RecipientType(String paramValue) {
        this.paramValue = paramValue;
    }

    public final String getParamValue() {
        return paramValue;
    }
}
