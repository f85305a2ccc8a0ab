package ru.yandex.blackwolf.storage2;

/**
 * Receives start and stop notifications, each stamped with the time the event occurred.
 */
public interface EventSink
{
	void onStart(final long timestamp);

	void onStop(final long timestamp);
}
