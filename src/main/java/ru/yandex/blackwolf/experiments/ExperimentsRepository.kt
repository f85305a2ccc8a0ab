package ru.yandex.blackwolf.experiments

import ru.yandex.blackwolf.experiments.ExperimentAnnotations.ExperimentGroup

/**
 * Collects keys, descriptions and groups of the annotated experiment fields.
 */
object ExperimentsRepository {

    /**
     * @param ownerClass - Class whose public fields are annotated with [ExperimentGroup].
     * @param defaultGroup - Default group name, used for experiments without a group.
     */
    fun <T> collectGroups(ownerClass: Class<T>, defaultGroup: String): List<Experiment> {
        val groups: MutableMap<String, MutableList<ExperimentAnnotations>> = mutableMapOf()
        val defaultExperiments: MutableList<ExperimentAnnotations> = mutableListOf()

        // Class.fields returns public fields only, inherited ones included; fields without the
        // annotation are skipped.
        ownerClass.fields.forEach {
            val experimentGroup = it.getAnnotation(ExperimentGroup::class.java)
            if (experimentGroup != null) {
                // Passing the class object works only for static fields, where the argument is
                // ignored; the value's text becomes the key.
                val key = it.get(ownerClass).toString()
                // Blank strings become null, so a blank group lands in the default list and a
                // blank description is stored as null.
                val description = experimentGroup.description.takeIf { it.isNotBlank() }
                val group = experimentGroup.group.takeIf { it.isNotBlank() }
                val experiment = ExperimentAnnotations(key, description)

                val experiments =
                    group?.let { name -> groups.getOrPut(name, { mutableListOf() }) }
                        ?: defaultExperiments

                experiments.add(experiment)
            }
        }

        // Named groups come first in first-seen order, since mutableMapOf keeps insertion order;
        // the default group is always last, even when empty.
        return groups.map { Experiment(it.key, it.value) } + Experiment(defaultGroup, defaultExperiments)
    }
}
