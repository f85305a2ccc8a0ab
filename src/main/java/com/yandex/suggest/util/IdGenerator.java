package com.yandex.suggest.util;

/**
 * Генератор идентификаторов.
 */
public interface IdGenerator {

    /**
     * @return Следующий сгенерированный идентификатор
     */
    String generate();
}
