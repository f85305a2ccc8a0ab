/*
 * Sealed group of gallery header view models; each subclass supplies its own HeaderConfig.
 */
package ru.yandex.blackwolf.gallery.ui.list

sealed class ConstantHeaderViewModel : GalleryHeaderViewModel()
