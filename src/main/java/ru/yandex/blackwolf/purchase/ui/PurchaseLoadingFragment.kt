/*
 * Placeholder shown while purchase information loads. It only inflates f_purchases_loading for the
 * container without attaching it, and keeps no state or logic of its own.
 */
package ru.yandex.blackwolf.purchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.purchase.R

/**
 * Заглушка на время загрузки фрагмента с информацией
 */
class PurchaseLoadingFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.f_purchases_loading, container, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
