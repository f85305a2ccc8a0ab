/*
 * Runs each child source's getSuggests on the executor and merges their containers into one
 * SIMPLEMIXER result. It first collects completions until each important source answers or
 * timeoutMs from the start runs out, then waits for slight sources only until minWaitMs from the
 * start. Results are stored by source index, important sources first, so merge order follows list
 * order rather than arrival order. Failures and missing answers become per-index
 * SuggestsSourceException entries, and on every exit the futures go to the FuturesManager with
 * what is left of defaultTimeoutMs. Add, delete and reset call every child in turn.
 */
package com.yandex.suggest.composite;

import android.util.SparseArray;

import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.model.PlainSuggest;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.util.FuturesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A source that mixes suggests from a number of sources.
 * * It waits for the important sources until the timeout
 * * Then it waits for the slight sources until the minimum wait time has passed
 * * Results that did not arrive are reported as timeouts
 */
public final class SimpleMixerSuggestsSource extends BaseSuggestsSource {
    private final RequestStatManager statsCollector;
    private final FuturesManager reporter;

    private final List<SuggestsSource> importantSources;
    /**
     * Null when only one list was given to the constructor, because a lone slight list is moved
     * into importantSources.
     */
    private final List<SuggestsSource> slightSources; // can be null
    /**
     * A value of -1 makes the important phase non-blocking; any other value bounds that phase in
     * milliseconds, counted from the request start.
     */
    private final long timeoutMs;
    /**
     * Counted from the request start, not from the end of the important phase, so it only adds
     * waiting when the important phase ended before this much time had passed.
     */
    private final long minWaitMs;
    /**
     * Total budget per request; whatever is left when getSuggests finishes is passed to the
     * FuturesManager for the submitted futures.
     */
    private final long defaultTimeoutMs;

    private final Executor executor;

    SimpleMixerSuggestsSource(RequestStatManager statsCollector,
                              FuturesManager reporter,
                              List<SuggestsSource> importantSources,
                              List<SuggestsSource> slightSources,
                              long timeoutMs,
                              long minWaitMs,
                              long defaultTimeoutMs,
                              Executor executor) {
        this.statsCollector = statsCollector;
        this.reporter = reporter;

        // With no important list, the slight sources are promoted and so get the full timeoutMs
        // wait instead of only minWaitMs.
        if (importantSources != null) {
            this.importantSources = importantSources;
            this.slightSources = slightSources;
        } else {
            this.importantSources = slightSources;
            this.slightSources = null;
        }
        this.timeoutMs = timeoutMs;
        this.minWaitMs = minWaitMs;
        this.defaultTimeoutMs = defaultTimeoutMs;
        this.executor = executor;
    }

    /**
     * Creates the error array lazily, sized for all sources, and returns it so the caller keeps
     * using the same instance on later errors.
     */
    private SparseArray<SuggestsSourceException> recordSourceError(int importantCount, int slightCount, SparseArray<SuggestsSourceException> errors, int index, ExecutionException e) {
        DebugLog.logDebugThrowable("[SSDK:SimpleMixerSuggestsSource]", "Source error ", e);

        if (errors == null) {
            errors = new SparseArray<>(importantCount + slightCount);
        }
        Throwable cause = e.getCause();
        SuggestsSourceException ex;

        // A source's own SuggestsSourceException is kept as is; any other cause is wrapped with
        // the failing source's name and the method GET.
        if (cause instanceof SuggestsSourceException) {
            ex = (SuggestsSourceException) cause;
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:SimpleMixerSuggestsSource]", "id(" + index + "): "
                        + ex.SourceType + " of " + ex.Method);
            }
        } else {
            String sourceName;
            // Maps the index back to a list: below importantCount it is an important source,
            // otherwise index minus importantCount in the slight list; e.g. with 2 important
            // sources, index 3 is slight source 1.
            if (index < importantCount)
                sourceName = importantSources.get(index).getName();
            else if (slightSources != null)
                sourceName = slightSources.get(index - importantCount).getName();
            else
                sourceName = "SIMPLEMIXER";

            ex = new SuggestsSourceException(sourceName, "GET", cause);
        }
        errors.put(index, ex);
        return errors;
    }

    @Override
    public SourceResult getSuggests(String text, int deadline) throws SuggestsSourceException, InterruptedException {
        final int importantCount = importantSources != null ? importantSources.size() : 0;
        final int slightCount = slightSources != null ? slightSources.size() : 0;
        // Nothing to run, so no tasks are submitted and no timings are reported.
        if (importantCount == 0 && slightCount == 0) {
            return SourceResult.empty("SIMPLEMIXER");
        }
        final long startAt = System.currentTimeMillis();
        long timeRemaining = timeoutMs;
        final List<Future<SourceResult>> futuresImportant = new ArrayList<>(importantCount);
        final List<Future<SourceResult>> futuresSlight = new ArrayList<>(slightCount);
        final int types = importantCount + slightCount;
        final SourceResult[] results = new SourceResult[types];
        final SuggestsContainer.Builder builder = new SuggestsContainer.Builder("SIMPLEMIXER");
        // Completed futures from both lists land on this one queue, so the loops below take
        // results in completion order.
        final CompletionService<SourceResult> completion = new ExecutorCompletionService<>(executor);
        try {
            submitSources(text, deadline, importantSources, futuresImportant, completion);
            submitSources(text, deadline, slightSources, futuresSlight, completion);

            SparseArray<SuggestsSourceException> errors = null;

            int myCount = 0;
            int suggestCount = 0;

            // Slight sources that finish during this phase are also stored and counted, but only
            // important completions can end the loop.
            while (myCount < importantCount) {
                Future<SourceResult> result;
                if (timeoutMs != -1) {
                    // Recomputed on every pass from the start time so the whole phase, not each
                    // poll, is bounded; e.g. timeoutMs 3000 with 1200 ms elapsed leaves 1800 ms,
                    // and at zero or below the poll returns at once.
                    timeRemaining = timeoutMs - (System.currentTimeMillis() - startAt);
                }
                if (timeoutMs == -1) {
                    // Without a timeout, poll does not wait, so the phase ends as soon as no
                    // completed task is queued.
                    result = completion.poll();
                } else {
                    result = completion.poll(timeRemaining, TimeUnit.MILLISECONDS);
                }
                // Time ran out or nothing was ready; sources still without a result are handled as
                // timeouts after merging.
                if (result == null)
                    break;
                if (result.isDone() && !result.isCancelled()) {
                    int id;
                    // The lookup in the submitted future lists gives the source index, because the
                    // completion service queues the same future objects that submit returned.
                    if ((id = futuresImportant.indexOf(result)) != -1) {
                        myCount++;
                    } else {
                        id = importantCount + futuresSlight.indexOf(result);
                        suggestCount++;
                    }

                    try {
                        // get does not block here because the future came off the completion
                        // queue; an exception thrown by the source surfaces as ExecutionException.
                        results[id] = result.get();
                    } catch (ExecutionException e) {
                        errors = recordSourceError(importantCount, slightCount, errors, id, e);
                    }
                }
            }

            if (DebugLog.isEnabled()) {
                long timeLeft = timeoutMs - (System.currentTimeMillis() - startAt);
                DebugLog.logInfo("[SSDK:SimpleMixerSuggestsSource]", "Important source succeed: " + myCount + " of "
                        + importantCount + ". Slight source succeed: "
                        + suggestCount + " of " + slightCount + ". Time left: " + timeLeft);
            }

            // Example: minWaitMs 100 and an important phase that ended at 250 ms gives -150, so
            // there is no extra waiting; had it ended at 40 ms, slight sources would get up to 60
            // ms more.
            long timeLeft = minWaitMs - (System.currentTimeMillis() - startAt);

            while (timeLeft > 0 && suggestCount < slightCount) {
                Future<SourceResult> result = completion.poll(timeLeft, TimeUnit.MILLISECONDS);
                if (result != null) {
                    if (result.isDone() && !result.isCancelled()) {
                        // An important source that completes only now is still stored, but neither
                        // counter changes.
                        int id = futuresImportant.indexOf(result);
                        if (id == -1) {
                            id = importantCount + futuresSlight.indexOf(result);
                            suggestCount++;
                        }
                        try {
                            results[id] = result.get();
                        } catch (ExecutionException e) {
                            errors = recordSourceError(importantCount, slightCount, errors, id, e);
                        }
                    }
                }
                // Recomputed after every poll so the loop stops once minWaitMs since the start has
                // passed.
                timeLeft = minWaitMs - (System.currentTimeMillis() - startAt);
            }

            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:SimpleMixerSuggestsSource]", "Slight source succeed: " + suggestCount + " of "
                        + slightCount + ". Time left: " + (minWaitMs - (System.currentTimeMillis() - startAt)));
            }

            // Only the first result in index order that carries a prefetch fallback supplies both
            // prefetch values; later ones are ignored.
            boolean showedPrefetch = false;
            for (int k = 0; k < results.length; k++) {
                SourceResult subResult = results[k];
                if (subResult != null) {
                    SuggestsContainer prefetch = results[k].getContainer();
                    if (!showedPrefetch && prefetch.getPrefetchFallback() != null) {
                        builder.setPrefetchFallback(prefetch.getPrefetchFallback());
                        builder.setPrefetch(prefetch.getPrefetch());
                        showedPrefetch = true;
                    }

                    // Each group is copied with its title, color, layout flags and suggests, so
                    // groups follow source index order and, within a source, their own order.
                    for (int i = 0; i < prefetch.groupCount(); i++) {
                        SuggestsContainer.Group group = prefetch.getGroup(i);
                        builder.startGroup()
                                .setTitle(group.getTitle())
                                .setColor(group.getColor())
                                .setHorizontal(group.isHorizontal())
                                .setTitleHidden(group.isTitleHidden())
                                .addSuggests(prefetch.getGroupSuggests(i))
                                .end();
                    }
                } else {
                    if (errors == null)
                        errors = new SparseArray<>(importantCount + slightCount);
                    // A slot with no result and no recorded error is reported as a timeout for
                    // that source.
                    if (errors.get(k) == null) {
                        SuggestsSource source = (k < importantCount) ? importantSources.get(k) : slightSources.get(k - importantCount);
                        errors.put(k, new SuggestsSourceException(source.getName(), "GET", new TimeoutException()));
                    }
                }
            }

            // toList gives null when nothing was recorded, so a fully successful result carries
            // null errors.
            return new SourceResult(builder.build(), toList(errors));
        } catch (InterruptedException e) {
            // interrupted: cancel the running tasks before rethrowing
            cancelTasks(futuresImportant);
            cancelTasks(futuresSlight);
            throw e;
        } finally {
            // Runs on success, on interruption and on any other exception; endAt is elapsed time,
            // not a timestamp.
            long endAt = System.currentTimeMillis() - startAt;
            reportTimings(futuresImportant, endAt);
            reportTimings(futuresSlight, endAt);
        }
    }

    /**
     * SparseArray keeps its keys sorted, so the list is ordered by source index; null input yields
     * null rather than an empty list.
     */
    private static <T> List<T> toList(SparseArray<T> array) {
        if (array == null)
            return null;
        List<T> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }

    @Override
    public String getName() {
        return "SIMPLEMIXER";
    }

    @Override
    public void deleteSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        // Both lists are attempted even when the first fails, and each helper returns only the
        // last exception from its list.
        final Exception e1 = deleteFromSources(suggest, importantSources);
        final Exception e2 = deleteFromSources(suggest, slightSources);
        reportErrors("DELETE", e1, e2);
    }

    private Exception deleteFromSources(PlainSuggest suggest, Collection<SuggestsSource> sources) {
        Exception ex = null;
        if (sources != null) {
            for (SuggestsSource source : sources) {
                try {
                    source.deleteSuggests(suggest);
                } catch (Exception e) {
                    // Later failures overwrite earlier ones, so at most one exception per list
                    // reaches reportErrors.
                    ex = e;
                }
            }
        }
        return ex;
    }

    @Override
    public void reset() {
        resetSources(importantSources);
        resetSources(slightSources);
    }

    @Override
    public void addSuggests(PlainSuggest suggest) throws SuggestsSourceException, IllegalSuggestException {
        final Exception e1 = addToSources(suggest, importantSources);
        final Exception e2 = addToSources(suggest, slightSources);
        reportErrors("ADD", e1, e2);
    }

    private Exception addToSources(PlainSuggest suggest, Collection<SuggestsSource> sources) {
        Exception ex = null;
        if (sources != null) {
            for (SuggestsSource source : sources) {
                try {
                    source.addSuggests(suggest);
                } catch (Exception e) {
                    ex = e;
                }
            }
        }
        return ex;
    }

    /**
     * Passes each non-null exception to the inherited handleError in argument order, so the
     * important-list error comes first.
     */
    private void reportErrors(final String method,
                              final Exception... exceptions) throws SuggestsSourceException, IllegalSuggestException {
        for (Exception e : exceptions) {
            if (e != null) {
                handleError(method, e);
            }
        }
    }

    private void resetSources(Collection<SuggestsSource> sources) {
        if (sources != null) {
            for (SuggestsSource source : sources) {
                source.reset();
            }
        }
    }

    /**
     * Anything the source throws becomes the cause of the ExecutionException seen in getSuggests.
     */
    private Callable<SourceResult> createTask(final SuggestsSource source, final String text, final int deadline) {
        return new Callable<SourceResult>() {
            @Override
            public SourceResult call() throws Exception {
                return source.getSuggests(text, deadline);
            }
        };
    }

    /**
     * Futures are added in list order, which is the index order used to map completions back to
     * sources.
     */
    private void submitSources(String text, int deadline, Collection<SuggestsSource> sources, Collection<Future<SourceResult>> futures, CompletionService<SourceResult> completion) {
        if (sources != null) {
            for (SuggestsSource source : sources) {
                futures.add(completion.submit(createTask(source, text, deadline)));
            }
        }
    }

    /**
     * Skips the FuturesManager call when nothing was submitted.
     */
    private void cancelTasks(List<Future<SourceResult>> futures) {
        if (futures == null || futures.isEmpty())
            return;

        reporter.cancelFutures(futures);
    }

    private void reportTimings(List<Future<SourceResult>> futures, long overallTime) {
        if (futures == null || futures.isEmpty())
            return;

        // Example: defaultTimeoutMs 3000 with 400 ms spent passes 2600 ms; the value goes negative
        // if getSuggests ran past the budget.
        reporter.scheduleFutures("SIMPLEMIXER", futures, defaultTimeoutMs - overallTime, true);
    }
}
