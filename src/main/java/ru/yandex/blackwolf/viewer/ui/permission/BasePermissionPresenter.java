/*
 * Base for permission presenters. Subclasses supply the listener callbacks, Bundle state save and
 * restore, and the permission check and request. The base owns three observable values that
 * subclasses write and outside observers read through final getters.
 */
package ru.yandex.blackwolf.viewer.ui.permission;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.presenter.SingleEventLiveData;

public abstract class BasePermissionPresenter implements PermissionsRequestAction.PermissionRequestListener {

    /**
     * These are created once per presenter and are final, so observers attached through the
     * getters keep the same objects for the presenter's whole life.
     */
    private final SingleEventLiveData<Boolean> resultSubject = new SingleEventLiveData<>();
    private final MutableLiveData<Boolean> deniedState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> grantedState = new MutableLiveData<>();

    @Override
    public abstract void onPermissionGranted(Bundle args);

    @Override
    public abstract void onPermissionDenied(Bundle args, final boolean cancellable);

    @Override
    public abstract void onSettingsOpened();

    /**
     * Meant to pair with onRestoreState, which reads back whatever this method writes into the
     * Bundle.
     */
    public abstract void onSaveState(Bundle bundle);

    public abstract void onRestoreState(Bundle bundle);

    public abstract void checkPermission();

    public abstract void requestPermission();

    /**
     * Final so that subclasses cannot replace the shared instance the observers hold.
     */
    public final SingleEventLiveData<Boolean> getResultSubject() {
        return resultSubject;
    }

    public final MutableLiveData<Boolean> getDeniedState() {
        return deniedState;
    }

    public final MutableLiveData<Boolean> getGrantedState() {
        return grantedState;
    }

}
