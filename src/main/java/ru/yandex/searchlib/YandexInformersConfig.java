/*
 * Informer config that turns informers on overall and for every name passed, including null.
 */
package ru.yandex.searchlib;

import ru.yandex.searchlib.informers.InformersConfig;

class YandexInformersConfig implements InformersConfig {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isInformerEnabled(String informerName) {
        return true;
    }
}
