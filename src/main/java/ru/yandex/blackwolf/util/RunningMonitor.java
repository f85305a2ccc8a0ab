package ru.yandex.blackwolf.util;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Служебный класс для управления состояниями цикла выполнения какого-нибудь сервиса.
 */
public final class RunningMonitor {

    private enum State {
        // Цикл не запущен и запустить можно
        IDLE,
        // Цикл запущен, в данный момент происходит его выполнение
        RUNNING,
        // Цикл запущен, и нужно его перезапустить для того, чтобы синхронизировать самые новые данные
        HAS_UPDATE
    }

    private final AtomicReference<State> state = new AtomicReference<>(State.IDLE);

    /**
     * If an update is already marked, both swaps fail and the call returns false, leaving the
     * mark.
     */
    public final boolean tryStart() {
        // Если цикл уже запущен, то мы не можем запустить его ещё раз,
        // поэтому мы не запускаем, а на всякий случай обозначаем, что появились новые данные,
        // которые стоит синхронизировать
        if (state.compareAndSet(State.RUNNING, State.HAS_UPDATE))
            return false;

        // Если цикл не запущен, то запускаем
        if (state.compareAndSet(State.IDLE, State.RUNNING))
            return true;

        return false;
    }

    /**
     * Returns true if updates arrived during the run and false if none did; throws if called while
     * idle. The loop repeats when tryStart marks a new update between clearing the mark and
     * stopping.
     */
    public final boolean finishRun() {
        // Обновлений не было - цикл остановлен
        if (stopRunning())
            return false;

        // Обновления были - снимаем отметку об обновлении и останавливаем цикл
        while (restartForUpdate()) {
            if (stopRunning())
                return true;
        }
        throw new IllegalStateException("Check failed.");
    }

    public final boolean stopRunning() {
        return state.compareAndSet(State.RUNNING, State.IDLE);
    }

    public final boolean restartForUpdate() {
        return state.compareAndSet(State.HAS_UPDATE, State.RUNNING);
    }

}
