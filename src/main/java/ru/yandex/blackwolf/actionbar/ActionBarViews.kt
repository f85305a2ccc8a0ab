package ru.yandex.blackwolf.actionbar

import android.app.Activity
import android.view.View
import ru.yandex.blackwolf.R

/** The appcompat action bar container of the activity, or null when its layout has none. */
fun Activity.getActionBarContainer(): View? = findViewById(R.id.action_bar_container)

/** The appcompat action bar (toolbar) view of the activity, or null when its layout has none. */
fun Activity.getActionBarView(): View? = findViewById(R.id.action_bar)
