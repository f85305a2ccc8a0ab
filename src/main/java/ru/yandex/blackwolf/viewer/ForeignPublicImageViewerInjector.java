/*
 * Static members-injection helpers, each writing one dependency into a
 * ForeignPublicImageViewerFragment field: the single item loader factory and the share public link
 * action factory.
 */
package ru.yandex.blackwolf.viewer;

import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;

public final class ForeignPublicImageViewerInjector {
  public static void injectViewerLoaderFactory(ForeignPublicImageViewerFragment instance, SingleItemLoaderFactory viewerLoaderFactory) {
    instance.viewerLoaderFactory = viewerLoaderFactory;
  }

  public static void injectCommonActions(ForeignPublicImageViewerFragment instance, SharePublicLinkActionFactory commonActions) {
    instance.sharePublicLinkActionFactory = commonActions;
  }
}
