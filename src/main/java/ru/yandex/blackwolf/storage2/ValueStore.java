package ru.yandex.blackwolf.storage2;

/**
 * Contract for storing a value keyed by timestamp; callers pair putTimestamp with putKey before
 * reading back.
 */
public interface ValueStore
{
	void putTimestamp(long timestamp);
	void putKey(String key);
	String getValue(long timestamp);
}
