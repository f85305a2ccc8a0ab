/*
 * Configures the Passport library for the current remote environment and supplies objects built on
 * it. Production and testing each have their own credentials and environment, picked by the same
 * env.isProd() test in environmentFor and credentialsFor, so for a given result initialize
 * registers a matching pair. The remaining methods build a PassportApi, expose
 * PassportAccountManager as AccountManager2, and prepare login and auto-login property builders
 * that share a light theme and a caller-supplied filter.
 */
package ru.yandex.blackwolf;

import android.content.Context;

import com.yandex.pass.api.Passport;
import com.yandex.pass.api.PassportApi;
import com.yandex.pass.api.PassportAutoLoginMode;
import com.yandex.pass.api.PassportAutoLoginProperties;
import com.yandex.pass.api.PassportCredentials;
import com.yandex.pass.api.PassportEnvironment;
import com.yandex.pass.api.PassportFilter;
import com.yandex.pass.api.PassportLoginProperties;
import com.yandex.pass.api.PassportTheme;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import ru.yandex.blackwolf.remote.RemoteEnv;

public class PassportModule
{
  /**
   * Created once when the class loads; credentialsFor returns this instance or the testing one,
   * never a new one.
   */
  private static final PassportCredentials prodCredentials = Passport.createPassportCredentials("jk+/JaYJbR/KOsajgh/Qvbe62NGUiPrN8+noHFcFbgmPrKc66qhc2nB7hRhOfd4p", "2Ei/JSOOj74MTtTakjfYjkpvJi8uiyVakZjHhhdBHowchN7C+wOhRSzfk+hD2rDR");
  private static final PassportCredentials testCredentials = Passport.createPassportCredentials("ixvqA5gTjgaUAdX7znaIvilVYmsZbZJo3TLxJfi5hkXlmNgOveK/HfjkI0gxFaSX", "ix64W6FKm8cLH0Nlw1/n/8ZXpaZw+PsuTLSmHr+JPWnoozthMiy8bywTtB34DP2z");
  
  static PassportEnvironment environmentFor(RemoteEnv env)
  {
    // Any environment not reporting production falls through to the testing values.
    if (env.isProd()) {
      return Passport.PASSPORT_ENVIRONMENT_PRODUCTION;
    }
    return Passport.PASSPORT_ENVIRONMENT_TESTING;
  }
  
  static PassportFilter filterFor(PassportEnvironment environment)
  {
    // Social sign-in options are excluded, and the given environment becomes the filter's primary
    // one.
    return Passport.createPassportFilterBuilder().excludeSocial().setPrimaryEnvironment(environment).build();
  }
  
  public static void initialize(Context context, OkHttpClient.Builder okHttpClientBuilder, RemoteEnv env)
  {
    Passport.initializePassport(context, Passport.createPassportPropertiesBuilder().addCredentials(environmentFor(env), credentialsFor(env)).setOkHttpClientBuilder(okHttpClientBuilder).build());
  }
  
  static PassportCredentials credentialsFor(RemoteEnv env)
  {
    if (env.isProd()) {
      return prodCredentials;
    }
    return testCredentials;
  }
  
  @Singleton
  PassportApi providePassportApi(Context context)
  {
    return Passport.createPassportApi(context);
  }
  
  PassportLoginProperties.Builder loginPropertiesBuilder(PassportFilter filter)
  {
    return Passport.createPassportLoginPropertiesBuilder().setTheme(PassportTheme.LIGHT).setFilter(filter);
  }
  
  @Singleton
  ru.yandex.account.AccountManager2 provideAccountBinding(ru.yandex.account.PassportAccountManager accountBinding)
  {
    return accountBinding;
  }
  
  PassportAutoLoginProperties.Builder autoLoginPropertiesBuilder(PassportFilter filter)
  {
    // Unlike loginPropertiesBuilder, this also sets the EXACTLY_ONE_ACCOUNT auto-login mode.
    return Passport.createPassportAutoLoginPropertiesBuilder().setTheme(PassportTheme.LIGHT).setFilter(filter).setMode(PassportAutoLoginMode.EXACTLY_ONE_ACCOUNT);
  }
}
