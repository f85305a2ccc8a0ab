/*
 * Load states for a preview cache record, each with a fixed integer code that converts both ways.
 */
package ru.yandex.blackwolf.asyncbitmap;

public interface PreviewCacheRecord {

    enum State {
        NOT_LOADED(0), TILE_LOADED(1), PREVIEW_LOADED(2);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public static State valueOf(int code) {
            // Linear scan over the states: 1 gives TILE_LOADED, and an unknown code such as 7
            // throws.
            for (State state : values()) {
                if (code == state.code) {
                    return state;
                }
            }
            throw new IllegalArgumentException("code = " + code);
        }

        public int getCode() {
            return code;
        }
    }

}
