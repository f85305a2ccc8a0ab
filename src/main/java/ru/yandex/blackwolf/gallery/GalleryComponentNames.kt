/*
 * Builds the three component names for the gallery's entry points: the shortcut component, the
 * viewer activity and the get-from-gallery activity. As a singleton it builds them once, and
 * exposes the shortcut on its own and all three as a fixed list.
 */
package ru.yandex.blackwolf.gallery

import android.content.ComponentName
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import ru.yandex.blackwolf.gallery.ui.activity.GalleryActivityComponent
import ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivity

@Singleton
class GalleryComponentNames @Inject constructor(context: Context) {

    private val shortcutComponent: ComponentName =
            GalleryActivityComponent.getComponentName(context)
    /**
     * The viewer is named by a string rather than a class reference, so the compiler does not
     * check that this class exists.
     */
    private val viewerComponent = ComponentName(context, "ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity")
    private val getFromGalleryComponent = ComponentName(context, GetFromGalleryActivity::class.java)
    /**
     * The list order is shortcut, viewer, get-from-gallery.
     */
    private val componentNames: List<ComponentName> = listOf<ComponentName>(shortcutComponent, viewerComponent, getFromGalleryComponent)

    fun getShortcutComponent(): ComponentName {
        return shortcutComponent
    }

    fun getComponentNames(): List<ComponentName> {
        return componentNames
    }
}
