package ru.yandex.blackwolf.mvp;

/**
 * This class represents a view
 */
public interface View2<T extends Presenter2> {

    /**
     * Gives the view its presenter.
     */
    void setPresenter(T presenter);
}
