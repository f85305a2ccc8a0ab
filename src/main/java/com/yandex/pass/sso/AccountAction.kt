/*
 * Records the latest add or delete action on an account, together with an action timestamp and a
 * local timestamp. The factory builds one from raw values and returns null, instead of throwing,
 * when any value is missing or invalid.
 */
package com.yandex.pass.sso

import com.yandex.pass.account.Uid

data class AccountAction(
    val uid: Uid,
    val timestamp: Int,
    val lastAction: ActionType,
    val localTimestamp: Long
) {

    enum class ActionType {
        ADD, DELETE
    }

    companion object AccountActionFactory {
        fun create(
            uid: String?,
            actionTimestamp: Int,
            actionType: String?,
            localTimestamp: Long
        ): AccountAction? {
            // A negative action timestamp is rejected, but zero passes.
            if (actionType == null || uid == null || actionTimestamp < 0) return null
            val deserializedUid = Uid.FACTORY.fromString(uid) ?: return null
            val androidActionType = try {
                // valueOf is case-sensitive, so any name other than exactly ADD or DELETE yields
                // null.
                ActionType.valueOf(actionType)
            } catch (e: IllegalArgumentException) {
                return null
            }

            return AccountAction(deserializedUid, actionTimestamp, androidActionType, localTimestamp)
        }
    }
}
