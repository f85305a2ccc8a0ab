package ru.yandex.searchlib.search;

/**
 * A search screen with settings of its own, which the bar's and the widget's settings offer.
 */
public interface ConfigurableSearchUi extends SearchUi {
}
