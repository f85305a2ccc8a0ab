package ru.yandex.searchlib;

/**
 * Configuration used for communication between SearchLib instances.
 */
public interface SearchLibCommunicationConfig {
    /**
     * @return whether this SearchLib instance is clidable
     */
    boolean isClidable();

    /**
     * @return action string used for clid communication
     */
    String getClidAction();
}
