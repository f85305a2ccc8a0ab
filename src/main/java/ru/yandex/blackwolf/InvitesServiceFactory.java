/*
 * Supplies the ServiceConfig for AcceptInviteCommandHandler. get() delegates through
 * getServiceConfig, provideInvites and proxyProvideInvites to
 * ServiceProviders.provideAcceptInvite, which schedules the handler on
 * ThreadPools.userOpsExecutor. Rejecting and refreshing invites are configured by other
 * ServiceProviders methods, not by this factory.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.invites.AcceptInviteCommandHandler;
import ru.yandex.blackwolf.service.ServiceConfig;

public final class InvitesServiceFactory implements Factory {
  private final Provider<AcceptInviteCommandHandler> delegate;

  public InvitesServiceFactory(Provider<AcceptInviteCommandHandler> delegate) {
    this.delegate = delegate;
  }

  public ServiceConfig getServiceConfig() {
    return provideInvites(delegate);
  }

  @Override public Object get() {
    return getServiceConfig();
  }

  public static ServiceConfig proxyProvideInvites(Provider<AcceptInviteCommandHandler> delegate) {
    // checkNotNull throws NullPointerException with this message if the config is null.
    return Preconditions.checkNotNull(ServiceProviders.provideAcceptInvite(delegate), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InvitesServiceFactory create(Provider<AcceptInviteCommandHandler> delegate) {
    return new InvitesServiceFactory(delegate);
  }

  public static ServiceConfig provideInvites(Provider<AcceptInviteCommandHandler> delegate) {
    return proxyProvideInvites(delegate);
  }
}
