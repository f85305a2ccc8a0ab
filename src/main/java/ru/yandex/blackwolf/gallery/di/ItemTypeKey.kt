package ru.yandex.blackwolf.gallery.di

import ru.yandex.blackwolf.app.ComponentProvider

/**
 * Binds the component lookup to GalleryInjector; the single shared object is the only way to
 * reach it.
 */
// The class token passed up is what the base provider uses to type the component it hands out.
object ItemTypeKey : ComponentProvider<GalleryInjector>(GalleryInjector::class.java)
