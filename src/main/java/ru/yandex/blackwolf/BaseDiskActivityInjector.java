/*
 * Member-injection helper that writes the given toggle into BaseDiskActivity.uploadPresenter.
 */
package ru.yandex.blackwolf;

import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;

public final class BaseDiskActivityInjector {
public static void injectUploadPresenter(BaseDiskActivity util, PhotostreamDirDisabledToggle presenter){util.uploadPresenter = presenter;    }
}
