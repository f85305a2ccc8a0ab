/*
 * Stand-in for com.yandex.mobile.ads.nativeads.MediaView of the maker's mobile ads SDK (not served). Written from its
 * caller (the first-commit NativeGenericAdView): the view an ad's media is shown in.
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
