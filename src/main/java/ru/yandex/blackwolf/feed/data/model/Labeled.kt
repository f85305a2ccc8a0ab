package ru.yandex.blackwolf.feed.data.model

/**
 * A block whose files share one media type.
 */
interface Labeled {

    val mediaType: String

}
