/*
 * Receives one flag saying whether loading is under way.
 */
package ru.yandex.blackwolf.viewer.ui.fragment;

public interface ViewerLoadingListener {

    void setLoading(boolean isLoading);

}
