/*
 * Supplies the notes library's NotesComponent by passing a context, an HTTP client, a request
 * listener and an analytics agent to NotesModule.provideNotesLibrary. Each provider is resolved
 * only when a component is requested. get, createNotesComponent and proxyProvideNotesLibrary all
 * end in the same module call, so whether callers share one component is decided by NotesModule,
 * not by this factory.
 */
package ru.yandex.blackwolf.notes.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import com.yandex.notes.library.NotesComponent;

import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class NotesLibraryProvidesFactory implements Factory<NotesComponent> {

  private final Provider<Context> context;
  private final Provider<OkHttpClient> httpClient;
  private final Provider<RequestListener> requestListener;
  private final Provider<AnalyticsAgent> analyticsAgent;

  public NotesLibraryProvidesFactory(Provider<Context> context, Provider<OkHttpClient> httpClient,
      Provider<RequestListener> requestListener, Provider<AnalyticsAgent> analyticsAgent) {
    this.context = context;
    this.httpClient = httpClient;
    this.requestListener = requestListener;
    this.analyticsAgent = analyticsAgent;
  }

  /**
   * Preconditions.checkNotNull turns a null from the module into a NullPointerException with the
   * given message, so callers never receive null.
   */
  public static NotesComponent provideNotesLibrary(Context context, OkHttpClient httpClient,
      RequestListener requestListener, AnalyticsAgent analyticsAgent) {
    return Preconditions.checkNotNull(NotesModule.provideNotesLibrary(context, httpClient, requestListener, analyticsAgent), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolves the four providers in parameter order (context, client, listener, agent) before
   * delegating, the same order that get uses.
   */
  public static NotesComponent proxyProvideNotesLibrary(Provider<Context> context,
      Provider<OkHttpClient> httpClient, Provider<RequestListener> requestListener,
      Provider<AnalyticsAgent> analyticsAgent) {
    return provideNotesLibrary(context.get(), httpClient.get(), requestListener.get(),
        analyticsAgent.get());
  }

  public static NotesLibraryProvidesFactory create(Provider<Context> context,
      Provider<OkHttpClient> httpClient, Provider<RequestListener> requestListener,
      Provider<AnalyticsAgent> analyticsAgent) {
    return new NotesLibraryProvidesFactory(context, httpClient, requestListener, analyticsAgent);
  }

  public NotesComponent createNotesComponent() {
    return proxyProvideNotesLibrary(context, httpClient, requestListener, analyticsAgent);
  }

  @Override
  public NotesComponent get() {
    return provideNotesLibrary(context.get(), httpClient.get(), requestListener.get(),
        analyticsAgent.get());
  }
}
