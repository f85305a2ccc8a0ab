/*
 * Checked error naming the source and the method that failed, with either one cause or several.
 */
package com.yandex.suggest.composite;

/**
 * Общая ошибка, когда источник не может обработать действие из-за {@link #Causes источника данных}
 */
public class SuggestsSourceException extends Exception {
    public final String SourceType;
    public final String Method;
    public final Throwable[] Causes;

    public SuggestsSourceException(final String sourceType, final String method, final Throwable cause) {
        super(sourceType + " " + method, cause);
        SourceType = sourceType;
        Method = method;
        // With a single cause Causes stays null, so read that cause through getCause.
        Causes = null;
    }

    /**
     * The message ends with several causes and getCause returns the first one; an empty array
     * throws ArrayIndexOutOfBoundsException. A call with exactly one Throwable uses the other
     * constructor.
     */
    public SuggestsSourceException(final String sourceType, final String method, final Throwable... causes) {
        super(sourceType + " " + method + " several causes", causes[0]);
        SourceType = sourceType;
        Method = method;
        Causes = causes;
    }
}
