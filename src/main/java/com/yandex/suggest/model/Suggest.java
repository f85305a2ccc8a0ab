package com.yandex.suggest.model;

/**
 * Base of all suggest kinds; every field is final, so a changed URL or field means building a new
 * object.
 */
public abstract class Suggest {
    /**
     * Type codes returned by getType; the values are not contiguous (5 is unused), so switch on
     * the constants rather than ranges.
     */
    public static final int SUGGEST_SMART_TYPE = 4;

    public static final int SUGGEST_WORD_TYPE = 0;
    public static final int SUGGEST_URL_TYPE = 1;
    public static final int SUGGEST_FACT_TYPE = 2;
    public static final int SUGGEST_PLAIN_TEXT_TYPE = 3;
    public static final int SUGGEST_APPLICATION_TYPE = 6;

    /**
     * The last two flags are stored as given: areParamsPreloaded is what isPreloaded returns,
     * cacheable is what isCacheable returns.
     */
    protected Suggest(String text, double weight, String subtitle, String serverSource,
                      boolean areParamsPreloaded, boolean cacheable) {
        this.text = text;
        this.weight = weight;
        this.subtitle = subtitle;
        this.serverSource = serverSource;
        this.preloaded = areParamsPreloaded;
        this.cacheable = cacheable;
    }

    public abstract int getType();

    /**
     * Строка, которую нужно поместить в строку поиска в поискового формы,
     * когда пользователь выбирает эту подсказку.
     *
     * @return Строка для помещения в строку поиска поисковой формы
     */
    public String getText() {
        return text;
    }

    /**
     * Относительный вес в рамках страницы подсказок.
     *
     * @return Вес подсказки
     */
    public double getWeight() {
        return weight;
    }

    /**
     * Получает вспомогательный текст для подсказки.
     *
     * @return Вспомогательный текст
     */
    public String getSubtitle() {
        return subtitle;
    }


    /**
     * Возвращает источник подсказки от сервера.
     *
     * @return Источник подсказки от сервера
     */
    public String getServerSource() {
        return serverSource;
    }

    /**
     * Возвращает true, если запрос на сервер и ответ с сервера не потребовался для получения
     * дополнительной информации по этой подсказке
     *
     * @return Подсказка предзагружен?
     */
    public boolean isPreloaded() {
        return preloaded;
    }

    /**
     * Returns true if suggest result can be cached
     * @return if suggest result can be cached
     */
    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Returns true if go to Url action on this suggest is, actually, direct answer
     * @return is go to Url action on this suggest is, actually, direct answer
     */
    public boolean isDirectAnswer() {
        // False by default; FactSuggest and TextSuggest override this to return true.
        return false;
    }

    @Override
    public String toString() {
        // Prints only text and weight; subclasses that want more fields build their own string.
        return "BaseSuggest{" +
                "mText='" + text + '\'' +
                ", mWeight=" + weight +
                '}';
    }

    private final boolean preloaded;
    private final String serverSource;
    private final String subtitle;
    private final double weight;
    private final String text;
    private final boolean cacheable;
}
