/*
 * Declares FileStats as a FeedBlock subtype. It nests a source-retained annotation whose singleton
 * holder exposes a fixed set of two accepted block type strings.
 */
package ru.yandex.blackwolf.feed.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * A stored feed block as the feed list reads it; ContentBlock and PhotoSelectionBlock wrap one.
 */
public interface FileStats extends FeedBlock {

    /**
     * SOURCE retention drops the annotation at compile time, but the holder constant nested in it
     * is still reachable at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface BlockTypes {

        BlockTypesHolder BLOCK_TYPES = BlockTypesHolder.INSTANCE;

        final class BlockTypesHolder {
            static final BlockTypesHolder INSTANCE = new BlockTypesHolder();

            /**
             * Built once through Kotlin's setOf, and getBlockTypes hands out this same instance on
             * every call.
             */
            private static final Set<String> BLOCK_TYPES =
                    SetsKt.setOf(new String[]{"content_block", "photo_selection_block"});

            private BlockTypesHolder() {
            }

            public final Set<String> getBlockTypes() {
                return BLOCK_TYPES;
            }
        }

    }

}
