/*
 * Contract for turning a fragment activity into a runnable Completable action.
 */
package ru.yandex.blackwolf.commonactions;

import androidx.fragment.app.FragmentActivity;

public interface ActionFactory {
    Completable createAction(FragmentActivity activity);
}
