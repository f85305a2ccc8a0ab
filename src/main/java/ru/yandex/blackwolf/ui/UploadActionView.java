package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.mvp.View2;
import ru.yandex.blackwolf.upload.UploadState;

/**
 * A view that shows the upload state pushed by its UploadActionPresenter.
 */
public interface UploadActionView extends View2<UploadActionPresenter> {

    void showUpload(UploadState state);

    void setVisible(boolean visible);
}
