/*
 * Builds content block holders for media blocks using the MEDIA grid spacing, which is equal in
 * both directions.
 */
package ru.yandex.blackwolf.feed.list.blocks.content

import android.view.LayoutInflater
import android.view.ViewGroup

internal val mediaContentFactory: (ViewGroup, LayoutInflater) -> ContentBlockViewHolder =
    { parent, layoutInflater -> ContentViewFactory.create(parent, layoutInflater, GridSpacing.MEDIA) }
