package ru.yandex.blackwolf.viewer;

import android.view.View;
import android.widget.ImageView;

import ru.yandex.blackwolf.FileItem;

import uk.co.senab.photoview.PhotoView;

/**
 * Image page for still pictures: the content is a zoomable PhotoView, which ViewerAdapter's dismiss
 * check looks for.
 */
public class BitmapViewerPage<I extends FileItem> extends ImageViewerPage<I> {
    private PhotoView imageView;

    @Override
    protected View createContentView() {
        imageView = new PhotoView(getActivity());
        return imageView;
    }

    @Override
    protected ImageView getImageView() {
        return imageView;
    }
}
