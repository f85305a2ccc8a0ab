/*
 * Pairs an observable list of viewables with a mutable index into it.
 */
package ru.yandex.blackwolf.viewer.data

class ViewableListPosition <T : Viewable>(
    val items : ObservableViewableList<T>,
    var position : Int)
