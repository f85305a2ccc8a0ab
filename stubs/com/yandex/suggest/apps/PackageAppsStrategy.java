/*
 * Stand-in for com.yandex.suggest.apps.PackageAppsStrategy (the maker's apps-suggest module).
 * Suggests every app except the host app, whose package it is given.
 */
package com.yandex.suggest.apps;

public class PackageAppsStrategy implements AppsStrategy {
    private final String hostPackage;

    public PackageAppsStrategy(String hostPackage) {
        this.hostPackage = hostPackage;
    }

    @Override
    public boolean isAllowed(String packageName) {
        return !hostPackage.equals(packageName);
    }
}
