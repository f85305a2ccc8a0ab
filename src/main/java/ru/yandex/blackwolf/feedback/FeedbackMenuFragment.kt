/*
 * Shows the feedback menu options as a clickable list and reports the clicked position to
 * FeedbackPresenter. The activity can call showMenuOptions right after committing this fragment,
 * before it has a view. So the update is stored as a pending action and runs either at once or at
 * the end of onViewCreated, once the RecyclerView and its adapter exist.
 */
package ru.yandex.blackwolf.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder

public class FeedbackMenuFragment : androidx.fragment.app.Fragment() {

    @Inject
    public lateinit var listener: FeedbackPresenter

    /**
     * Holds at most one deferred update; a newer call replaces one that has not run, and each
     * update replaces the whole item list.
     */
    private var pendingAction: (() -> Unit)? = null
    private var items: List<String> = emptyList()

    private fun setPendingAction(action: () -> Unit) {
        pendingAction = action
        if (view != null) {
            notifyListener()
        }
    }

    private fun notifyListener() {
        pendingAction?.invoke()
        pendingAction = null
    }

    public fun showMenuOptions(options: List<Int>) {
        setPendingAction {
            // Resource ids become strings inside the deferred action, so resources are read only
            // once the fragment has a view.
            items = options.map { resources.getString(it) }
            requireView().findViewById<RecyclerView>(R.id.menuView).adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeedbackComponentHolder.INSTANCE.getFromFragment(this).injectFeedbackMenuFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_feedback_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.menuView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = OptionsAdapter()

        // Runs after the adapter is set, so a pending notifyDataSetChanged reaches it.
        notifyListener()
    }

    private inner class OptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return OptionViewHolder(inflater.inflate(R.layout.i_feedback, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as OptionViewHolder).bindTitle(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    private inner class OptionViewHolder(view: View): RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                val adapterPosition = adapterPosition
                // NO_POSITION means the holder was removed or its data changed before layout; such
                // clicks are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.selectMenuItem(adapterPosition)
                }
            }
        }

        private val titleView: TextView = view.findViewById(R.id.menuViewItem)

        public fun bindTitle(value: String) {
            titleView.text = value
        }
    }
}
