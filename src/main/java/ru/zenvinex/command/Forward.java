/*
 * Opens the screen for key; the optional data is handed to createFragment or createIntent.
 */
package ru.zenvinex.command;

public class Forward implements RouterCommand {
    private String key;
    private Object data;

    public Forward(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

}
