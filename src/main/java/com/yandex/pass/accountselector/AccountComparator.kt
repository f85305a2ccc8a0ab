/*
 * Orders master accounts so that accounts with Plus come first; when both have the same Plus
 * status, type 1 sorts first, type 10 sorts last, and all other types tie.
 */
package com.yandex.pass.accountselector

import com.yandex.pass.account.MasterAccount
import java.util.Comparator

class AccountComparator : Comparator<MasterAccount> {

    override fun compare(lhs: MasterAccount, rhs: MasterAccount): Int {
        // Accounts with Plus go first
        if (lhs.hasPlus() != rhs.hasPlus()) {
            return if (!lhs.hasPlus()) 1 else -1
        } else {
            val isLhsPhonish = lhs.getAccountType() == 10
            val isRhsPhonish = rhs.getAccountType() == 10
            val isLhsSocial = lhs.getAccountType() == 1
            val isrhsSocial = rhs.getAccountType() == 1

            when {
                isLhsPhonish && isRhsPhonish -> return 0
                isLhsSocial && isrhsSocial -> return 0
                // This is checked before the type 10 branches, so when a type 1 account meets a
                // type 10 account, the type 1 account goes first.
                isLhsSocial -> return -1
                isrhsSocial -> return 1
                isLhsPhonish -> return 1
                isRhsPhonish -> return -1
            }

            return 0
        }
    }
}
