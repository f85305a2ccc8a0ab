package ru.yandex.blackwolf.experiments

/**
 * An experiment identified by its "key".
 *
 * [description] - The field is optional.
 *
 * Example:
 *
 * static final String VALUE_EXAMPLE_FLAG = "ENABLE_EXAMPLE_FLAG";
 * @ExperimentGroup(group = "Some group name", description = "Example description")
 * public static String valueExampleFlag = VALUE_EXAMPLE_FLAG;
 */
class ExperimentAnnotations(
    val key: String,
    val description: String?
) {
    /**
     * Marks a field holding an experiment key; blank values mean no group or no description.
     */
    @Target(AnnotationTarget.FIELD)
    annotation class ExperimentGroup(
        val group: String = "",
        val description: String = ""
    )

    /**
     * Value equality on key and description lets Experiment compare its lists by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExperimentAnnotations) return false

        if (key != other.key) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null description hashes as 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Experiment(key=$key, description=$description)"
    }
}
