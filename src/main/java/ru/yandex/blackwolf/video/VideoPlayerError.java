/*
 * Wraps an integer code read through getCode; instances come only from the static factories.
 */
package ru.yandex.blackwolf.video;

public class VideoPlayerError {
    private int code;

    private VideoPlayerError(int code) {
        this.code = code;
    }

    public static VideoPlayerError fromStreamInfo(StreamInfo streamInfo) {
        int error = streamInfo.getError();
        int analyticsCode;
        // Only HTTP 406 and 429 get their own codes, 2 and 3, so a 406 shares its code with
        // unavailable(); every other error, including the negative codes from StreamInfo, yields
        // 0, the same code as none().
        switch (error) {
            case 406:
                analyticsCode = 2;
                break;
            case 429:
                analyticsCode = 3;
                break;
            default:
                analyticsCode = 0;
                break;
        }
        return new VideoPlayerError(analyticsCode);
    }

    public static VideoPlayerError none() {
        return new VideoPlayerError(0);
    }

    public static VideoPlayerError unknown() {
        return new VideoPlayerError(1);
    }

    /**
     * A source the player refuses (a MIME type outside the supported formats): the unsupported
     * format code, 2.
     */
    public static VideoPlayerError unavailable() {
        return new VideoPlayerError(2);
    }

    public int getCode() {
        return code;
    }
}
