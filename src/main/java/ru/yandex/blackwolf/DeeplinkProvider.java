/*
 * Caches the deferred deep link reported by YandexMetrica and relays it to listeners. The
 * constructor requests it only when MetricaStatsReporter.initialized is set and pushes the "link"
 * parameter into a BehaviorSubject. getDeeplink returns the latest value, or null before arrival
 * or after a load error. subscribe delivers non-empty links on the main thread; unsubscribe clears
 * listeners but keeps the provider usable.
 */
package ru.yandex.blackwolf;

import android.text.TextUtils;

import com.yandex.metrica.DeferredDeeplinkParametersListener;
import com.yandex.metrica.YandexMetrica;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.stats.MetricaStatsReporter;
import ru.yandex.blackwolf.util.Throwables;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

@Singleton
public class DeeplinkProvider {
    private final BehaviorSubject<String> deeplinkSubject;
    private final CompositeSubscription subscriptions;

    @Inject
    public DeeplinkProvider() {
        this.deeplinkSubject = BehaviorSubject.create();
        this.subscriptions = new CompositeSubscription();
        if (MetricaStatsReporter.initialized) {
            YandexMetrica.requestDeferredDeeplinkParameters(new DeferredDeeplinkParametersListener() {
                @Override
                public void onParametersLoaded(Map<String, String> parameters) {
                    DeeplinkProvider.this.deeplinkSubject.onNext(parameters.get("link"));
                }

                @Override
                public void onError(Error error, String message) {
                }
            });
        }
    }

    private static Boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public String getDeeplink() {
        return this.deeplinkSubject.getValue();
    }

    public void subscribe(Action1<String> onDeeplinkReceived) {
        // debounce drops a link followed by another within 300 ms, and the filter drops null or
        // empty links, such as one from a missing "link" key.
        this.subscriptions.add(this.deeplinkSubject.debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(DeeplinkProvider::isNotEmpty).subscribe(onDeeplinkReceived, Throwables::unwrap));
    }

    public void complete() {
        this.deeplinkSubject.onCompleted();
    }

    public void unsubscribe() {
        this.subscriptions.clear();
    }
}
