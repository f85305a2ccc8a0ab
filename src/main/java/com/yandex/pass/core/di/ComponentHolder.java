package com.yandex.pass.core.di;

import android.content.Context;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.di.component.PassComponentImpl;

/**
 * Holds the library's one component. PassportInitializer sets the reporter and builds the
 * component at start-up; every screen, service and provider takes it from here.
 */
public final class ComponentHolder {

    public static volatile IReporterInternal reporter;

    private static volatile Component component;

    private ComponentHolder() {
    }

    public static void init(Context context, IReporterInternal metricaReporter, AccountProperties properties) {
        component = PassComponentImpl.builder()
                .context(context)
                .reporter(metricaReporter)
                .properties(properties)
                .build();
    }

    public static Component get() {
        return component;
    }
}
