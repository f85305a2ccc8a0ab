/*
 * Key that holds either an int or a string, chosen by ofInt or ofString, which leaves the other
 * field null; isInt reports which one was set. ofString(null) leaves both fields null, so isInt
 * returns false.
 */
package ru.yandex.blackwolf.remote;

public class SearchIterationKey {

    private final Integer intValue;
    private final String stringValue;

    private SearchIterationKey(Integer intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public static SearchIterationKey ofInt(int intValue) {
        return new SearchIterationKey(intValue, null);
    }

    public static SearchIterationKey ofString(String stringValue) {
        return new SearchIterationKey(null, stringValue);
    }

    public boolean isInt() {
        return intValue != null;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

}
