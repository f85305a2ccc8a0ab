package ru.yandex.blackwolf.autoupload

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.Throwables

import rx.subjects.PublishSubject

@Singleton
class AutouploadCheckDebouncer @Inject constructor(private val commandStarter: RequestListener) {
    /**
     * Emissions are coalesced by a one second debounce before a
     * check command is issued, so bursts of requests do not each start a command.
     */
    private val subject: PublishSubject<Unit> by lazy {
        val subject = PublishSubject.create<Unit>()
        subject.onBackpressureLatest()
                .debounce(1L, TimeUnit.SECONDS)
                .subscribe({ commandStarter.onRequest(CheckAndStartAutouploadCommandRequest()) }, Throwables::crash)
        return@lazy subject
    }

    fun requestCheck() {
        if (DebugFlags.DEBUG) {
            AppLog.verbose("AutouploadCheckDebouncer", "CheckAndStartAutouploadCommand requested")
        }
        // The first call builds the subject and its subscription, so nothing is wired up until a
        // check is requested.
        subject.onNext(Unit)
    }
}
