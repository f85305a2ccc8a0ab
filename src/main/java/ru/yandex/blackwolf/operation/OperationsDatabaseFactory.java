/*
 * Supplies OperationsDatabase objects from providers of the trash database and
 * TrashOperationFactory. get() calls the static newInstance, which resolves both and runs the
 * constructor.
 */
package ru.yandex.blackwolf.operation;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.trash.TrashDatabase;

/**
 * Предоставляет OperationsDatabase с внедрёнными зависимостями.
 */
public final class OperationsDatabaseFactory implements Factory {
    private final Provider<TrashDatabase> sqlHelperProvider;
    private final Provider<TrashOperationFactory> trashOperationsProvider;

    public OperationsDatabaseFactory(Provider<TrashDatabase> sqlHelperProvider, Provider<TrashOperationFactory> trashOperationsProvider) {
        this.sqlHelperProvider = sqlHelperProvider;
        this.trashOperationsProvider = trashOperationsProvider;
    }

    /**
     * Each call constructs a new database object, and its constructor registers one more open
     * listener on the resolved helper.
     */
    public static OperationsDatabase newInstance(Provider<TrashDatabase> sqlHelperProvider, Provider<TrashOperationFactory> trashOperationsProvider) {
        return new OperationsDatabase(sqlHelperProvider.get(), trashOperationsProvider.get());
    }

    /**
     * Holds the providers without resolving them.
     */
    public static OperationsDatabaseFactory create(Provider<TrashDatabase> sqlHelperProvider, Provider<TrashOperationFactory> trashOperationsProvider) {
        return new OperationsDatabaseFactory(sqlHelperProvider, trashOperationsProvider);
    }

    @Override
    public OperationsDatabase get() {
        return newInstance(sqlHelperProvider, trashOperationsProvider);
    }
}
