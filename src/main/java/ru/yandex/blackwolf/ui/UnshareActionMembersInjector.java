/*
 * Writes the public-link removal creator into the field UnshareAction.createAction uses.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.commonactions.RemovePublicLinkActionCreator;

public final class UnshareActionMembersInjector  {

  public static void injectActionFactory(UnshareAction unshareAction, RemovePublicLinkActionCreator actionFactory) {
    unshareAction.actionFactory = actionFactory;
  }
}
