/*
 * A value holder bundling a viewable item, its media information and its option flags; equality
 * compares all three.
 */
package ru.yandex.blackwolf.viewer.data

import ru.yandex.blackwolf.gallery.data.model.MediaItemInformation

data class ViewerInfoConfig<T : Viewable> constructor(
    val mediaItemInformation : MediaItemInformation,
    val item : T,
    val optionsConfig: ViewerInfoOptionsConfig
)
