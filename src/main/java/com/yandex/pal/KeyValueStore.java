package com.yandex.pal;

/**
 * Boolean storage keyed by string; getBoolean falls back to defval as the default value.
 */
public interface KeyValueStore {

    /**
     * Writes the value to the key's slot
     *
     * @param key   the key to use as a slot
     * @param value the value to write
     */
    void setBoolean(String key, boolean value);

    /**
     * Reads the value from the key's slot
     *
     * @param key    the key to use as a slot
     * @param defval the value to use as a default value
     * @return value read from the key's slot
     */
    boolean getBoolean(String key, boolean defval);
}
