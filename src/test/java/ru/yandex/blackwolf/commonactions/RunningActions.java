package ru.yandex.blackwolf.commonactions;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The actions a test left running stay in BaseAction's process-wide registry, which the tests of one run share (a new
 * process starts with it empty): a later start of the same action on the same screen then counts as a second one.
 */
public final class RunningActions {

    private RunningActions() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field running = BaseAction.class.getDeclaredField("runningActions");
        running.setAccessible(true);
        ((Map<?, ?>) running.get(null)).clear();
    }
}
