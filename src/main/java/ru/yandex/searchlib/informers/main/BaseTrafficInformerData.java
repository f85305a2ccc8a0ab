package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.Regional;
import ru.yandex.searchlib.region.Region;

/**
 * Base class to provide data for traffic informer
 */
public abstract class BaseTrafficInformerData implements Regional, TrafficInformerData {
    private final Region region;
    private final int level;
    private final String color;
    private final String description;
    private final String hint;

    /**
     * Build informer data
     *
     * @param level       traffic level
     * @param color       traffic color, UNKNOWN if null
     * @param description level description
     * @param hint        traffic level hint
     * @param region      region
     */
    protected BaseTrafficInformerData(int level, String color, String description, String hint,
                                      Region region) {
        this.level = level;
        this.color = color != null ? color.toUpperCase() : "UNKNOWN";
        this.description = description;
        this.hint = hint;
        this.region = region;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getHint() {
        return hint;
    }
}
