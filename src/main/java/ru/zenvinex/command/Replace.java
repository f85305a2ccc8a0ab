package ru.zenvinex.command;

/**
 * Has the same shape as Forward: a screen key plus optional creation data.
 */
public class Replace implements RouterCommand {
    private String key;
    private Object data;

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

}
