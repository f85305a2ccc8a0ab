package ru.yandex.searchlib.informers;

import ru.yandex.searchlib.region.Region;

/**
 * An interface to be implemented by informer data which are specific to a certain region.
 */
public interface Regional {

    /**
     * @return a region object
     */
    Region getRegion();

}
