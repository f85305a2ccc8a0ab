/*
 * Extends AppComponent2 with a Provider-based and a deprecated direct CommandQueueProvider
 * accessor.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

public interface DelegatingAppComponent extends AppComponent2 {

    Provider<CommandQueueProvider> providerHolder();

    @Deprecated
    CommandQueueProvider holder();
}
