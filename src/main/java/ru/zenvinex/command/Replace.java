/*
 * Swaps the current screen for key's screen with optional data; the empty constructor leaves both
 * fields null.
 */
package ru.zenvinex.command;

public class Replace implements RouterCommand {
    private String key;
    private Object data;

    public Replace() {
    }

    public Replace(String key, Object data) {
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
