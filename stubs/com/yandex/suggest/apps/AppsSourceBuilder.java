/*
 * Stand-in for com.yandex.suggest.apps.AppsSourceBuilder (the maker's apps-suggest module).
 * Written from SuggestsSourceBuildersComposer: a source of the launchable apps whose name starts
 * with the query (or, with an AppsSuggestsSourceDecorator, has a word starting with it), ignoring
 * case, in the order the package manager lists them.
 */
package com.yandex.suggest.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.yandex.suggest.SuggestFactoryImpl;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.composite.BaseSuggestsSource;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

import java.util.Locale;

public class AppsSourceBuilder implements SuggestsSourceBuilder {
    private final Context context;
    private final AppsSuggestsProviderImpl provider;
    private final AppsStrategy strategy;

    public AppsSourceBuilder(Context context, AppsSuggestsProviderImpl provider, AppsStrategy strategy) {
        this.context = context.getApplicationContext();
        this.provider = provider;
        this.strategy = strategy;
    }

    @Override
    public SuggestsSource createSource(SuggestProvider suggestProvider, String userUid, SuggestState suggestState,
                                       RequestStatManager statsCollector, FuturesManager reporter) {
        return new BaseSuggestsSource() {
            private final SuggestFactoryImpl factory = new SuggestFactoryImpl(getName());

            @Override
            public SourceResult getSuggests(String query, int position) {
                final SuggestsContainer container = SuggestsContainer.create(getName());
                final String prefix = query.trim().toLowerCase(Locale.getDefault());
                if (prefix.isEmpty()) {
                    return new SourceResult(container);
                }
                final PackageManager pm = context.getPackageManager();
                for (ResolveInfo info : provider.getApps(context)) {
                    if (!strategy.isAllowed(info.activityInfo.packageName)) {
                        continue;
                    }
                    final String label = String.valueOf(info.loadLabel(pm)).toLowerCase(Locale.getDefault());
                    final boolean words = strategy instanceof AppsSuggestsSourceDecorator;
                    if (label.startsWith(prefix) || words
                            && label.contains(((AppsSuggestsSourceDecorator) strategy).wordSeparator + prefix)) {
                        container.addSuggest(factory.createAppSuggest(info.activityInfo, pm, null, 1.0));
                    }
                }
                return new SourceResult(container);
            }

            @Override
            public String getName() {
                return "APPS";
            }

            @Override
            public void reset() {
            }
        };
    }
}
