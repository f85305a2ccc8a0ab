package ru.yandex.blackwolf.feed.list.blocks.date;

import javax.inject.Inject;

import ru.yandex.blackwolf.feed.list.blocks.BlockPresentment;
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment;

/**
 * Builds date label blocks for the feed list; every call returns a new block for the given params.
 */
public final class DateBlockFactory implements PluginPresentment.PluginPresentmentFactory {

    @Inject
    public DateBlockFactory() {
    }

    @Override
    public PluginPresentment create(BlockPresentment.Params params) {
        return createDateBlock(params);
    }

    public DateLabelBlock newDateBlock(BlockPresentment.Params params) {
        return new DateLabelBlock(params);
    }

    /**
     * The public entry and create both route here, so one override point controls what block
     * type is produced.
     */
    public DateLabelBlock createDateBlock(BlockPresentment.Params params) {
        return newDateBlock(params);
    }
}
