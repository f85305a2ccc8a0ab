/*
 * Holds a fixed ranking of video resolutions, adaptive first and 240p last, as one shared array
 * callers must not modify.
 */
package ru.yandex.blackwolf.video;

public final class ResolutionOrder {

    private static final VideoResolution[] order =
        {VideoResolution.ADAPTIVE, VideoResolution.p480, VideoResolution.p360,
         VideoResolution.p720, VideoResolution.p1080, VideoResolution.p240};

    public static final VideoResolution[] getOrder() {
        return order;
    }
}
