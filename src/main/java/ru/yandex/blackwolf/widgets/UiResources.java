/*
 * Re-exports the app's generated R resource ids through nested holder classes, one class per
 * resource kind. This lets the button panel and checkable cover code reach its drawables, ids,
 * layouts, styles and attributes through this class. Each field equals its R counterpart. The
 * private constructor prevents instances.
 */
package ru.yandex.blackwolf.widgets;

import ru.yandex.blackwolf.R;

/**
 * Resource ids of the app's own widgets, grouped by type.
 */
public final class UiResources {

    private UiResources() {
    }

    public static final class IconResources {
        public static final int button_panel_background = R.drawable.button_panel_background;
    }

    public static final class IdResources {
        public static final int ok_button = R.id.ok_button;
        public static final int cancel_button = R.id.cancel_button;
    }

    public static final class LayoutResources {
        public static final int v_button_panel = R.layout.v_button_panel;
    }

    public static final class StyleResources {
        public static final int ButtonPanel = R.style.ButtonPanel;
    }

    public static final class StyleableResources {
        /**
         * The int[] is the attribute set passed to obtainStyledAttributes. Each ButtonPanel_ int
         * below is an index into the TypedArray that call returns.
         */
        public static final int[] ButtonPanel = R.styleable.ButtonPanel;
        public static final int ButtonPanel_leftId = R.styleable.ButtonPanel_leftId;
        public static final int ButtonPanel_leftText = R.styleable.ButtonPanel_leftText;
        public static final int ButtonPanel_panelStyle = R.styleable.ButtonPanel_panelStyle;
        public static final int ButtonPanel_rightId = R.styleable.ButtonPanel_rightId;
        public static final int ButtonPanel_rightText = R.styleable.ButtonPanel_rightText;
        /**
         * Same pairing for CheckableCover: the array is the attribute set, and the two ints index
         * the checked state and check mark in the TypedArray.
         */
        public static final int[] CheckableCover = R.styleable.CheckableCover;
        public static final int CheckableCover_checkableCoverCheckMark = R.styleable.CheckableCover_checkableCoverCheckMark;
        public static final int CheckableCover_checkableCoverChecked = R.styleable.CheckableCover_checkableCoverChecked;
    }
}
