/*
 * A page that only inflates a progress layout. newInstance sets no content or position, so nothing
 * is loaded and no click handling is set up.
 */
package ru.yandex.blackwolf.viewer.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import ru.yandex.blackwolf.viewer.R

class ProgressViewerFragment : ViewerPageFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.i_progress_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): ProgressViewerFragment = ProgressViewerFragment()
    }
}
