package ru.yandex.blackwolf.audio;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.Throwables;

public final class PlayerBus {
    /**
     * One subject for the whole process; every controller observes the same player states.
     */
    private static final rx.subjects.b_2<Player.State> stateSubject = rx.subjects.b_2.t();

    static {
        // Logs every state at class load so each value passes through the log when debug flags are
        // on.
        stateSubject.a(PlayerBus::logState, Throwables::unwrap);
    }

    public static rx.d_2<Player.State> getStateObservable() {
        return stateSubject.l();
    }

    private static void logState(Player.State state) {
        if (DebugFlags.enabled) {
            AppLog.verbose("PlayerBus", "state: " + state);
        }
    }

    static rx.subjects.d_2<Player.State, Player.State> getStateSubject() {
        return stateSubject;
    }
}
