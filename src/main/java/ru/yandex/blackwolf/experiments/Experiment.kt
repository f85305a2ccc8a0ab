/*
 * A named group of experiment entries, compared and hashed by its key and its list of entries.
 */
package ru.yandex.blackwolf.experiments

class Experiment(
    val key: String,
    val experiments: List<ExperimentAnnotations>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Experiment) return false

        if (key != other.key) return false
        // List equality depends on order, so the same entries in another order make two groups
        // unequal.
        if (experiments != other.experiments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + experiments.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExperimentsGroup(key=$key, experiments=$experiments)"
    }
}
