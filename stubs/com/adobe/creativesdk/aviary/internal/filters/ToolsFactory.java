/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.filters.ToolsFactory of the Adobe Creative SDK image editor (never on Central). Written from its caller
 * (ru.yandex.blackwolf.commonactions.ImageEditorHelper, which offers every tool but stickers, frames and
 * overlays): the editor's tools.
 */
package com.adobe.creativesdk.aviary.internal.filters;

public final class ToolsFactory {

    private ToolsFactory() {
    }

    public enum Tools {
        ENHANCE, EFFECTS, FRAMES, STICKERS, CROP, ORIENTATION, LIGHTING, COLOR, SHARPNESS, SPLASH, DRAW,
        TEXT, REDEYE, WHITEN, BLEMISH, BLUR, MEME, FOCUS, OVERLAYS, VIGNETTE
    }
}
