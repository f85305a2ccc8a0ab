/*
 * Base class for the sync steps: each subclass implements execute(), and they share merge().
 * merge() builds a MergeResult from a configured Merger, applies it and logs how long the apply
 * took. It returns the revision that apply reports.
 */
package com.yandex.datasync.internal.sync.steps;

import com.yandex.datasync.internal.api.exceptions.BaseException;
import com.yandex.datasync.internal.log.Logger;
import com.yandex.datasync.internal.model.response.DatabaseInfo;
import com.yandex.datasync.internal.sync.steps.merge.MergeResult;
import com.yandex.datasync.internal.sync.steps.merge.Merger;
import com.yandex.datasync.internal.util.TimeUtils;

public abstract class SyncStep {

    private final Logger log = Logger.getLogger(SyncStep.class);

    long merge(Merger merger) throws BaseException {
        MergeResult report = merger.build();
        // Timing starts after build(), so the logged milliseconds cover only apply().
        long start = System.nanoTime();
        log.debug("start: " + report.toString());
        long rev = report.apply();
        log.debug("ended " + report.toString()
                + " (" + TimeUtils.elapsedMillis(start) + "ms)");
        return rev;
    }

    public abstract DatabaseInfo execute() throws BaseException;
}
