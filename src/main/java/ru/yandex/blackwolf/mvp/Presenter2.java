package ru.yandex.blackwolf.mvp;

/**
 * This class represents the presenter in model-view-presenter pattern
 */
public interface Presenter2<V extends View2> {
    
}
