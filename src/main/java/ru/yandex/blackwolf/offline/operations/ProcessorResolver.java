package ru.yandex.blackwolf.offline.operations;

/**
 * Selects the processor that handles operations with the given payload type.
 */
public interface ProcessorResolver {
    /**
     * Throws IllegalArgumentException for a type it does not know.
     */
    Processor select(String payloadType);
}
