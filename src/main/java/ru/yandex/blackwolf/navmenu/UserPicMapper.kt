/*
 * Maps an account to UserPicInfo; a null account gives a null URL and hasPlus false.
 */
package ru.yandex.blackwolf.navmenu

import ru.yandex.account.Account3
import rx.functions.Func1

internal object UserPicMapper : Func1<Account3?, NavMenuPresenter.UserPicInfo> {

    override fun call(account: Account3?): NavMenuPresenter.UserPicInfo {
        return NavMenuPresenter.UserPicInfo(account?.avatarUrl, account?.hasPlus() ?: false)
    }
}
