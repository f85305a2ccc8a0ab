/*
 * Defines an analytics event whose name field is set to "error".
 */
package com.yandex.pass.analytics;

/**
 * Analytics event named "error".
 *
 */

public final class ErrorIdentifier extends AnalyticsEvents.AnalyticsEvent {
    public ErrorIdentifier() {
        super();
        this.name = "error";
    }
}
