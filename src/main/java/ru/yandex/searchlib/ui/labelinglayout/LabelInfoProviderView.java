package ru.yandex.searchlib.ui.labelinglayout;

/**
 * Views, that this layout can host must be able to provide their status to show as the label.
 * They are to call methods of {@link LabelInfoAdapter}
 */

public interface LabelInfoProviderView {
    /**
     * LabelingLayout calls this when the view is added, once per layout.
     */
    void setLabelInfoAdapter(LabelInfoAdapter labelInfoAdapter);
}
