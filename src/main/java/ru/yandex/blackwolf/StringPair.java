/*
 * Read-only pair of strings, exposed through getFirst and getSecond.
 */
package ru.yandex.blackwolf;

public class StringPair {
    private String first;
    private String second;

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
