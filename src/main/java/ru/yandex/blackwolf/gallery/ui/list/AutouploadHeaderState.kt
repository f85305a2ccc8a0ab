/*
 * Sealed base type for autoupload header states, usable wherever a GalleryHeaderViewModel is
 * expected.
 */
package ru.yandex.blackwolf.gallery.ui.list

sealed class AutouploadHeaderState : GalleryHeaderViewModel()
