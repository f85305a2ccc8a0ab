package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.InformerData;
import ru.yandex.searchlib.informers.TtlProvider;

/**
 * Data to display traffic informer
 */
public interface TrafficInformerData extends InformerData, TtlProvider {

    /**
     * This can return null, because the type is a boxed Double.
     */
    Double getScore();

    Double getSpeed();

    /**
     * Returns the traffic level rating
     */
    int getLevel();

    /**
     * Returns the traffic color
     */
    String getColor();

    /**
     * Returns the level description
     */
    String getDescription();


    /**
     * Returns the traffic level hint
     */
    String getHint();
}
