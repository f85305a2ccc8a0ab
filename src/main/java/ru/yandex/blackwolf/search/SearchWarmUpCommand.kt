/*
 * Sends a search warm-up request to the remote repository at most once per SearchTimeouts interval
 * and runs it on the IO scheduler without waiting for its outcome.
 */
package ru.yandex.blackwolf.search

import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.remote.RemoteRepo
import ru.yandex.blackwolf.service.Command
import rx.functions.Action1
import rx.schedulers.Schedulers

class SearchWarmUpCommand @Inject
constructor(private val remoteRepo: RemoteRepo) : Command<SearchWarmUpCommandRequest> {

    // Time of the last warm-up in epoch milliseconds; it starts at 0, so the first call always
    // proceeds.
    private val lastWarmUpTime = AtomicLong()

    override fun execute(request: SearchWarmUpCommandRequest) {
        val lastWarmupTime: Long = lastWarmUpTime.get()
        val now = System.currentTimeMillis()
        if (lastWarmupTime + SearchTimeouts.getTimeoutMillis() < now) {
            // compareAndSet lets only one of several concurrent callers that read the same old
            // time issue the request.
            if (lastWarmUpTime.compareAndSet(lastWarmupTime, now)) {
                if (DebugFlags.DEBUG) {
                    AppLog.verbose(TAG, "Warming up search")
                }
                // Both the result and any error are ignored.
                remoteRepo.warmUpSearch().subscribeOn(Schedulers.io()).subscribe(Action1<Void> { }, Action1<Throwable> { })
            }
        }
    }

    companion object {

        private const val TAG = "SearchWarmUpCommand"
    }

}
