/*
 * Lets an ad block be placed into a FrameLayout host and later released.
 */
package ru.yandex.blackwolf.ads;

import android.widget.FrameLayout;

public interface AdBlockContainer {

    void attachTo(FrameLayout container);

    void release();
}
