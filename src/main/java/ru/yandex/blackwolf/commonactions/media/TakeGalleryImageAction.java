/*
 * Opens a picker over external image content with multiple selection allowed. The result goes
 * through the parent's storage-permission flow and then to the subclass's handleResult. Both
 * constructors inject the action's dependencies through the ActionInjector once the base
 * constructor has run, because getAppContext is needed to reach the injector.
 */
package ru.yandex.blackwolf.commonactions.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.ad.R;
import ru.yandex.blackwolf.app.InjectorHolder;
import ru.yandex.blackwolf.injection.ActionInjector;
import ru.yandex.blackwolf.util.Preconditions2;

public abstract class TakeGalleryImageAction extends StoragePermissionAwareAction {

    public TakeGalleryImageAction(@NonNull FragmentActivity activity) {
        super(activity);
        Preconditions2.checkNotNull(InjectorHolder.getInjector(getAppContext()))
            .getComponent(ActionInjector.class)
            .injectTakeGalleryImageAction(this);
    }

    public TakeGalleryImageAction(@NonNull Fragment fragment) {
        super(fragment);
        Preconditions2.checkNotNull(InjectorHolder.getInjector(getAppContext()))
            .getComponent(ActionInjector.class)
            .injectTakeGalleryImageAction(this);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        final Intent intent = new Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            // Request code 201 comes back through onActivityResult and identifies this picker's
            // result.
            startActivityForResult(intent, 201);
        } catch (ActivityNotFoundException e) {
            if (DebugFlags.ENABLED) {
                AppLog.warning("TakeGalleryImageAction", "Gallery not found");
            }
            showToastRes(R.string.error_msg_no_gallery);
            finish();
        }
    }
}
