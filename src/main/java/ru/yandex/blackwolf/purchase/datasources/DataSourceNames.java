/*
 * Holds the fixed name string of the network products data source, exposed through a static
 * getter.
 */
package ru.yandex.blackwolf.purchase.datasources;

public final class DataSourceNames {
    private static final String networkProductsDataSourceName = "NetworkProductsDataSource";

    public static final String getNetworkProductsDataSourceName() {
        return networkProductsDataSourceName;
    }
}
