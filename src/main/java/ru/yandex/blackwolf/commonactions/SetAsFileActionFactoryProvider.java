/*
 * Stateless provider shared through one static instance; each get still returns a new
 * SetAsFileActionFactory, which has no dependencies to resolve.
 */
package ru.yandex.blackwolf.commonactions;

import dagger.internal.Factory;

public final class SetAsFileActionFactoryProvider implements Factory<SetAsFileActionFactory> {

    private static final SetAsFileActionFactoryProvider instance = new SetAsFileActionFactoryProvider();

    public static SetAsFileActionFactory newInstance() {
        return new SetAsFileActionFactory();
    }

    public static SetAsFileActionFactoryProvider getInstance() {
        return instance;
    }

    @Override
    public SetAsFileActionFactory get() {
        return newInstance();
    }
}
