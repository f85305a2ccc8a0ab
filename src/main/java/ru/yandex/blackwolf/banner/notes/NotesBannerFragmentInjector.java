/*
 * Stores the presenter provider on the fragment; no presenter is created until get is called.
 */
package ru.yandex.blackwolf.banner.notes;

import javax.inject.Provider;

public final class NotesBannerFragmentInjector {
    public static void injectPresenter(NotesBannerFragment target, Provider<NotesBannerPresenter> presenterProvider) {
        target.presenterProvider = presenterProvider;
    }
}
