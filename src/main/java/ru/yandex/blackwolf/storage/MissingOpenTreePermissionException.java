/*
 * Signals that a volume's document tree cannot be resolved; carries that volume's path.
 */
package ru.yandex.blackwolf.storage;

public class MissingOpenTreePermissionException extends Exception {

    private final String storage;


    public MissingOpenTreePermissionException(String storage) {
        this.storage = storage;
    }

    public String getStorage() {
        return storage;
    }
}
