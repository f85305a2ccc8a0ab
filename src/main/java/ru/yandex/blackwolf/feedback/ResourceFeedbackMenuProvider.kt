/*
 * Supplies the feedback menu builder from Android resources. Error entries come from one typed
 * array, and improvement entries pair a typed array of titles with a parallel string array of ids.
 * The fixed title strings serve as branch keys. menuBuilder is a getter, so each access rereads
 * the arrays and returns a new builder, and with it a new default Root.
 */
package ru.yandex.blackwolf.feedback

import android.content.res.Resources
import android.content.res.TypedArray
import androidx.annotation.ArrayRes
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.feedback.FeedbackEvent.ErrorAttrs
import ru.yandex.blackwolf.feedback.FeedbackEvent.ImprovementAttrs

/**
 *  Builds menu items from resources
 */
internal class ResourceFeedbackMenuProvider(
        private val resources: Resources
) : FeedbackMenuProvider {

    /**
     * These string resource ids also act as the keys of the error, improvement and help nodes.
     */
    private val submitErrorTitleRes: Int = R.string.feedback_submit_error
    private val improvementTitleRes: Int = R.string.feedback_improvement
    private val needHelpTitleRes: Int = R.string.feedback_need_help

    override val menuBuilder: FeedbackMenuBuilder
        get() = FeedbackMenuBuilder(
                submitErrorTitleRes,
                buildErrorAttrs(),
                improvementTitleRes,
                buildImprovementAttrs(),
                needHelpTitleRes
        )

    @Throws(Resources.NotFoundException::class)
    private fun getTypedArray(
            @ArrayRes id: Int
    ): TypedArray = resources.obtainTypedArray(id)

    @Throws(Resources.NotFoundException::class)
    private fun getStringArray(
            @ArrayRes id: Int
    ): Array<String> = resources.getStringArray(id)

    /**
     * Each array entry becomes an error entry keyed by its resource id, with both flags set to
     * true. An entry that is not a resource reference gets id 0.
     */
    private fun buildErrorAttrs(): List<ErrorAttrs> {
        // The array is obtained before try, so if the resource is missing, NotFoundException is
        // thrown with nothing to recycle.
        val titles: TypedArray = getTypedArray(R.array.feedback_error_type)
        return try {
            (0 until titles.length()).map { index ->
                ErrorAttrs(
                    resourceId = titles.getResourceId(index, 0),
                    isCritical = true,
                    isRecoverable = true
                )
            }
        } finally {
            // The TypedArray must be recycled after use, and finally does this even when mapping
            // throws.
            titles.recycle()
        }
    }

    private fun buildImprovementAttrs(): List<ImprovementAttrs> {
        val titles: TypedArray = getTypedArray(R.array.feedback_improvement_type)
        val metricsIds: Array<String> = getStringArray(R.array.feedback_improvement_type_ids)

        return try {
            // Entries are paired by position, for example title 2 with id 2. A length mismatch
            // therefore throws IllegalStateException, and finally still recycles the titles.
            check(titles.length() == metricsIds.size) {
                "feedback_improvement_type and feedback_improvement_type_ids must have the same size"
            }

            (0 until titles.length()).map { i ->
                ImprovementAttrs(
                    resourceId = titles.getResourceId(i, 0),
                    metricaId = metricsIds[i]
                )
            }
        } finally {
            titles.recycle()
        }
    }
}
