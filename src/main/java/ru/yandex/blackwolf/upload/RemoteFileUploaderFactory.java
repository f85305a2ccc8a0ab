/*
 * Supplies RemoteFileUploader to Dagger. get calls createUploader, which calls the static
 * newUploader, which takes a RemoteRepo from the provider and builds a new uploader. Each call
 * repeats this, so uploaders are not shared.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.remote.RemoteRepo;

public final class RemoteFileUploaderFactory implements dagger.internal.Factory {
  private final Provider<RemoteRepo> remote;

  public RemoteFileUploaderFactory(Provider<RemoteRepo> remote) {
    this.remote = remote;
  }

  public static RemoteFileUploader newUploader(Provider<RemoteRepo> remote) {
    return new RemoteFileUploader(remote.get());
  }

  public static RemoteFileUploaderFactory create(Provider<RemoteRepo> remote) {
    return new RemoteFileUploaderFactory(remote);
  }

  public RemoteFileUploader createUploader() {
    return newUploader(remote);
  }

  @Override
  public Object get() {
    return createUploader();
  }
}
