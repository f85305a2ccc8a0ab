package com.bumptech.glide.load.engine;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;

import java.lang.reflect.Field;

/**
 * Finds the width behind a memory cache entry. It sits in Glide's package because EngineKey is
 * package-private; its width field is private, so it is read reflectively. Without a readable key
 * the width of a bitmap resource is used; otherwise the width is null.
 */
public class MemoryKeyWidthExtractor {
    private static final Field WIDTH = findWidth();

    private static Field findWidth() {
        try {
            Field field = EngineKey.class.getDeclaredField("width");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException | RuntimeException e) {
            return null;
        }
    }

    public Integer tryGetWidth(Key key, Resource<?> resource) {
        if (WIDTH != null && key instanceof EngineKey) {
            try {
                return WIDTH.getInt(key);
            } catch (IllegalAccessException e) {
                // falls through to the resource
            }
        }
        if (resource != null && resource.get() instanceof Bitmap) {
            return ((Bitmap) resource.get()).getWidth();
        }
        return null;
    }
}
