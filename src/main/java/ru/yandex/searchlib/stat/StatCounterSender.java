package ru.yandex.searchlib.stat;

/**
 * Sends the splash counters: what the user chose, with the opt state (opt-in or opt-out mode).
 */
public interface StatCounterSender {
    void sendOptState(boolean on);

    void sendYes(boolean on);

    void sendNo(boolean on);

    void sendBack(boolean on);

    void sendOk(boolean on);

    void sendSettings(boolean on);
}
