/*
 * Stand-in for com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels of the Adobe Creative SDK image editor (never on Central). Written from its
 * caller (ru.yandex.blackwolf.commonactions.ImageEditorHelper, which asks for 30 MP output): the largest
 * output size of an edited image, in megapixels.
 */
package com.adobe.creativesdk.aviary.internal.headless.utils;

public enum MegaPixels {
    Mp1(1), Mp3(3), Mp5(5), Mp8(8), Mp13(13), Mp20(20), Mp30(30);

    private final int megapixels;

    MegaPixels(int megapixels) {
        this.megapixels = megapixels;
    }

    public int getMegapixels() {
        return megapixels;
    }
}
