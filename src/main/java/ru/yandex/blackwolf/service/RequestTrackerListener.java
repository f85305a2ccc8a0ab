package ru.yandex.blackwolf.service;

/**
 * Receives RequestTracker's start, finish and all-finished notifications.
 */
public interface RequestTrackerListener {
    void onRequestStarted(CommandRequest request);

    void onRequestFinished(CommandRequest request);

    void onIdle();
}
