/*
 * Delivers the result of a bitmap-loading task to the change-password view model's bitmap value,
 * which the suspicious-login screen shows as its map.
 */
package com.yandex.pass.map;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.yandex.pass.task.ResultCallback;

/**
 * Hands a loaded map bitmap to the view model.
 */
public final class MapImageCallback implements ResultCallback<Bitmap> {
    @NonNull
    public final ChangePasswordViewModel viewModel;

    public MapImageCallback(@NonNull ChangePasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        // postValue lets accept run on any thread.
        viewModel.bitmapDeferred.postValue(bitmap);
    }
}
