package ru.yandex.blackwolf.routers;

/**
 * Callback that receives a single visibility flag.
 */
public interface VisibilityListener {
    void setVisible(boolean z);
}
