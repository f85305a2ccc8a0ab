// Stands in for what the Kotlin Android Extensions plugin generated from the gallery albums layout
// (R.layout.f_gallery_albums) for views looked up inside another view.
package kotlinx.android.synthetic.main.f_gallery_albums.view

import android.view.View
import ru.yandex.blackwolf.gallery.R

val View.make_photo: View
    get() = findViewById(R.id.make_photo)
