package ru.yandex.blackwolf.viewer;

import android.view.View;
import android.widget.ImageView;

import ru.yandex.blackwolf.FileItem;

/**
 * Image page for GIFs: a plain ImageView, centred and scaled to fit, in which Glide plays the
 * animation.
 */
public class GifViewerPage<I extends FileItem> extends ImageViewerPage<I> {
    private ImageView imageView;

    @Override
    protected View createContentView() {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    protected ImageView getImageView() {
        return imageView;
    }
}
