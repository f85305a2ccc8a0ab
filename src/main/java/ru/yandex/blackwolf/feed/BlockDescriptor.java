/*
 * Immutable block value that adds a folder id and an area to the base block, with a nested check
 * for the photo-unlimited area.
 */
package ru.yandex.blackwolf.feed;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(init = "set*")
public interface BlockDescriptor extends BlockBase {

    String getFolderId();
    String getArea();

    class PhotoUnlimChecker {
        static boolean isPhotoUnlim(BlockDescriptor block) {
            return block != null && "photounlim".equals(block.getArea());
        }
    }

}
