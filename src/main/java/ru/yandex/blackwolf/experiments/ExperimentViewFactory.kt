package ru.yandex.blackwolf.experiments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import javax.inject.Inject
import ru.yandex.blackwolf.DeveloperSettings

/**
 * Rows of the experiments screens: a switch per experiment that turns its local flag on or off,
 * and a group of such switches under the group's name.
 */
class ExperimentViewFactory @Inject constructor(private val developerSettings: DeveloperSettings) {

    fun create(parent: ViewGroup, experiment: ExperimentAnnotations): View {
        return SwitchCompat(parent.context).apply {
            text = if (experiment.description.isNullOrBlank()) experiment.key else "${experiment.key}\n${experiment.description}"
            isChecked = developerSettings.experimentFlags.contains(experiment.key)
            setOnCheckedChangeListener { _, checked -> developerSettings.setExperimentFlag(experiment.key, checked) }
        }
    }

    fun createGroupView(parent: ViewGroup, group: String, experiments: List<ExperimentAnnotations>): View {
        val groupView = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        groupView.addView(TextView(parent.context).apply { text = group })
        experiments.forEach { groupView.addView(create(groupView, it)) }
        return groupView
    }
}
