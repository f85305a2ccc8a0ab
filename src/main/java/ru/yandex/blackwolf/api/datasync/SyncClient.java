/*
 * Declares asynchronous reads of a sync database, either the changes since a revision or the
 * records with given ids. Each read reports its outcome to a callback as a Kotlin Result.
 */
package ru.yandex.blackwolf.api.datasync;

import java.util.Collection;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface SyncClient {

    void fetchSince(
            final String databaseId,
            final long sinceRevision,
            final Function1<? super Result<DatabaseDeltas>, Unit> onComplete
    );

    void fetchByIds(
            final String databaseId,
            final Collection<String> ids,
            final Function1<? super Result<DatabaseSnapshot>, Unit> onComplete
    );
}
