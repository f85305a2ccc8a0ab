/*
 * Injectable native presentment factory that builds a new ContentBlockPresentment from the given
 * params. create, newPresentment and createPresentment all reach the same constructor.
 */
package ru.yandex.blackwolf.feed.list.blocks.content;

import javax.inject.Inject;

import ru.yandex.blackwolf.feed.list.blocks.BlockPresentment;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment;

public final class ContentPresentmentFactory
        implements NativePresentment.NativePresentmentFactory {

    @Inject
    public ContentPresentmentFactory() {
    }

    @Override
    public NativePresentment create(BlockPresentment.Params params) {
        // Returns the concrete ContentBlockPresentment typed as the NativePresentment the
        // interface requires.
        return newPresentment(params);
    }

    public ContentBlockPresentment createPresentment(BlockPresentment.Params params) {
        return new ContentBlockPresentment(params);
    }

    public ContentBlockPresentment newPresentment(BlockPresentment.Params params) {
        return createPresentment(params);
    }

}
