package com.yandex.suggest.model;

/**
 * Word completion suggest; always built as cacheable.
 */
public class WordSuggest extends Suggest {
    /**
     * @return Текст, которой следует отобразить в виджете
     */
    public String getShownText() {
        return shownText;
    }

    /**
     * Создаёт объект WordSuggest.
     * Параметры конструктора в точности соответствуют получаемым с сервера.
     *
     * @param text               Строка, которую нужно поместить в строку поиска в поискового формы,
     *                           когда пользователь выбирает эту подсказку.
     * @param weight             Относительный вес в рамках страницы подсказок.
     * @param startIndex         Индекс первого элемента, который нужно заменить.
     * @param commonPrefixLength Показывает, сколько символов от совпадения в начале исходной строки нужно выделить.
     * @param subtitle           Вспомогательный текст для подсказки через пробел. Пусть является вспомогательным текстом.Если строка не пуста, то ее следует отобразить на дополнительной строчке ниже подсказки. Типичные значения: источник подсказок, категория топа.
     */
    public WordSuggest(String text, double weight, int startIndex, int commonPrefixLength, String subtitle) {
        // shownText is the tail of text from startIndex, e.g. text "new york", startIndex 4 gives
        // "york". startIndex outside 0..length throws StringIndexOutOfBoundsException, and a null
        // text throws.
        this(text, weight, startIndex, commonPrefixLength, text.substring(startIndex, text.length()), subtitle, null, false);
    }

    private WordSuggest(String text, double weight, int startIndex, int commonPrefixLength, String shownText, String subtitle, String serverSource, boolean preloaded) {
        // The final true makes every WordSuggest cacheable; serverSource is null and preloaded
        // false from the public constructor.
        super(text, weight, subtitle, serverSource, preloaded, true);
        this.startIndex = startIndex;
        this.commonPrefixLength = commonPrefixLength;
        this.shownText = shownText;
    }

    @Override
    public int getType() {
        return Suggest.SUGGEST_WORD_TYPE;
    }

    @Override
    public String toString() {
        // Appends the base toString inside this one, so the text and weight show as a nested
        // block.
        return "WordSuggest{" +
                "mStartIndex=" + startIndex +
                ", mCommonPrefixLength=" + commonPrefixLength +
                ", mShownText='" + shownText + '\'' +
                super.toString() +
                "} ";
    }

    private final int startIndex;
    private final int commonPrefixLength;
    private final String shownText;
}
