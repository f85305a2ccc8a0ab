/*
 * A single shared ComponentProvider bound to the InvitesInjector type; the private constructor
 * leaves INSTANCE as the only instance.
 */
package ru.yandex.blackwolf.invitesinjection;

import ru.yandex.blackwolf.app.ComponentProvider;

public final class FragmentInjector extends ComponentProvider<InvitesInjector> {
  public static final FragmentInjector INSTANCE = new FragmentInjector();

  private FragmentInjector() {
    super(InvitesInjector.class);
  }
}
