/*
 * Grid adapter that replaces the image and video layouts with image-only and video-only ones and
 * keeps the other two.
 */
package ru.yandex.blackwolf.ui;

import android.view.ContextThemeWrapper;

import ru.yandex.blackwolf.R;

public class UploadMediaGridAdapter extends UploadGridAdapter {
    public UploadMediaGridAdapter(ContextThemeWrapper context) {
        super(context);
        itemLayouts[2] = R.layout.i_upload_grid_image_only;
        itemLayouts[3] = R.layout.i_upload_grid_video_only;
    }
}
