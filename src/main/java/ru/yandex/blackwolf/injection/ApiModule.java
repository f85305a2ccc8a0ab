package ru.yandex.blackwolf.injection;

import okhttp3.OkHttpClient;
import ru.yandex.blackwolf.api.AuthToken;
import ru.yandex.blackwolf.api.DeviceToken;
import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.util.HttpExecutor;
import ru.yandex.blackwolf.util.ValueListener;

/**
 * Builds the REST client of the signed-in account: its token and user agent, the feedback
 * recipient of this build, the REST base URL and the account's HTTP client.
 */
public final class ApiModule {

  private ApiModule() {
  }

  public static RestApiClient provideApi(AuthToken authToken, DeviceToken userAgent, String baseUrl,
      OkHttpClient okHttpClient, ValueListener log) {
    return new RestApiClient(authToken, userAgent, FeedbackRecipients.getFeedbackRecipient(), baseUrl,
        new HttpExecutor(okHttpClient), log);
  }
}
