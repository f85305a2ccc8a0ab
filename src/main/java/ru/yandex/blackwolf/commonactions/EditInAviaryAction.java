/*
 * A PermissionsRequestAction set up with the WRITE_EXTERNAL_STORAGE permission and a listener that
 * does nothing. Its fallback action is a flag action built by the injected
 * FileItemFlagActionFactory for the owning fragment, the item and the flag. With @AutoFactory,
 * callers get a factory that supplies the action factory by injection and takes the fragment, item
 * and flag per call. On finish, a storage-permission snackbar is shown before the base finish
 * runs.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.permission.EmptyPermissionsRequestListener;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.permission.StoragePermissionSnackbar;
import ru.yandex.blackwolf.util.Preconditions2;

@AutoFactory
public class EditInAviaryAction extends PermissionsRequestAction {
    private final FileItem item;
    private final boolean flag;
    private final FileItemFlagActionFactory actionFactory;

    public EditInAviaryAction(@Provided FileItemFlagActionFactory actionFactory, Fragment fragment, FileItem item, boolean flag) {
        super(fragment, new EmptyPermissionsRequestListener());
        this.actionFactory = actionFactory;
        this.item = item;
        this.flag = flag;
        buildStatsParams(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected BaseAction getFallbackAction() {
        // checkNotNull requires the owner fragment to still exist when the fallback is built.
        BaseAction action =
                actionFactory.createAction(Preconditions2.checkNotNull(getOwnerFragment()), item, flag);
        // The fallback keeps the same action mode provider as this action.
        action.setActionModeProvider(getActionModeProvider());
        return action;
    }

    @Override
    protected void finish(boolean fromUser) {
        // fromUser is taken as the grant result that selects the snackbar's default content.
        boolean allWriteGranted = fromUser;
        // Requires an attached activity, since checkNotNull rejects a null one.
        FragmentActivity parent = Preconditions2.checkNotNull(getActivity());
        StoragePermissionSnackbar.createDefault(allWriteGranted).showIn(parent);
        super.finish(fromUser);
    }
}
