/*
 * Builds ClckStatisticsSender instances that share one Executor, the suggest URI and the
 * experiment ids. Each sender gets its own RequestExecutor from the factory. getSender creates a
 * new sender on every call rather than caching one.
 */
package com.yandex.suggest.statistics;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.yandex.searchlib.network2.RequestExecutor;
import com.yandex.searchlib.network2.RequestExecutorFactory;
import com.yandex.suggest.experiments.ExperimentsProvider.EmptyExperimentsProvider;

import java.util.Collection;
import java.util.concurrent.Executor;

public final class ClckSenderFactory implements StatisticsSenderProvider {

    private final Executor executor;
    private final RequestExecutorFactory requestExecutorFactory;
    private final Collection<Long> experimentIds;
    private final Uri suggestUri;

    public ClckSenderFactory(@NonNull Executor executor,
                             @NonNull RequestExecutorFactory requestExecutorFactory,
                             @NonNull EmptyExperimentsProvider experimentsProvider,
                             @NonNull Uri suggestUri) {
        this.executor = executor;
        this.requestExecutorFactory = requestExecutorFactory;
        this.suggestUri = suggestUri;
        // getExperiments is called only here, once per factory, not once per sender.
        this.experimentIds = experimentsProvider.getExperiments().getIds();
    }

    @NonNull
    public ClckStatisticsSender createSender() {
        // The local executor is the RequestExecutor for this sender; this.executor below is the
        // Executor that runs the send task.
        RequestExecutor<ClckStatisticsSender.ClckResponse> executor = requestExecutorFactory.createExecutor();

        return new ClckStatisticsSender(this.executor, executor, experimentIds, suggestUri);
    }

    @NonNull
    @Override
    public StatisticsSender getSender() {
        return createSender();
    }
}
