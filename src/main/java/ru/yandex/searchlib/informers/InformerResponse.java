package ru.yandex.searchlib.informers;

/**
 * One informer's block of a server response.
 */
public interface InformerResponse {
    /**
     * How long the block stays valid, in milliseconds (Long.MAX_VALUE: no limit).
     */
    long getTimestamp();

    boolean isValid();

    /**
     * The informer the block belongs to ("weather", "traffic", "currency").
     */
    String getInformerId();
}
