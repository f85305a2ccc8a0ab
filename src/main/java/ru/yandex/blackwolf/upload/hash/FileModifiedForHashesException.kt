package ru.yandex.blackwolf.upload.hash

/**
 * Файл был изменен во время расчета хэша.
 */
class FileModifiedForHashesException(message: String) : Exception(message)
