/*
 * Builds an AppModule for a given Credentials2. createForAccount delegates to the protected
 * createModule, which a subclass can override to supply a different module.
 */
package ru.yandex.blackwolf;

public class AppModuleFactory extends UserModuleFactory<AppModule> {

    public AppModuleFactory(CredentialsManager manager) {
        super(manager);
    }

    @Override
    protected AppModule createForAccount(Credentials2 account) {
        return createModule(account);
    }

    protected AppModule createModule(Credentials2 account) {
        return new AppModule(account);
    }

}
