package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.widget.Toast;

import ru.yandex.blackwolf.loaders.FetchingLoader;

/**
 * Shows the error a loader reports, given as a string resource id, in a toast.
 */
public class ToastErrorView implements FetchingLoader.ProgressListener {
    private final Context context;

    public ToastErrorView(Context context) {
        this.context = context;
    }

    @Override
    public void onProgress(int messageResId) {
        Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
