/*
 * Marker interface, with no methods, that bounds the view type BasePresenter accepts.
 */
package com.yandex.suggest.mvp;

public interface MvpView {
}
