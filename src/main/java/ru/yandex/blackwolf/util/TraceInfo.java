/*
 * Captures the stack at creation; attachTo sets it as another exception's cause.
 */
package ru.yandex.blackwolf.util;

public class TraceInfo extends Throwable {
    public TraceInfo() {
    }

    public TraceInfo(String detailMessage) {
        super(detailMessage);
    }

    public void attachTo(final Exception e) {
        e.initCause(this);
    }
}
