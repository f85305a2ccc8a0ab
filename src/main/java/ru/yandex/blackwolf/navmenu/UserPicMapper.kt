package ru.yandex.blackwolf.navmenu

import ru.yandex.accounts.Account
import rx.functions.Func1

/**
 * A null account maps to no avatar URL and no Plus badge.
 */
internal object UserPicMapper : Func1<Account?, NavMenuPresenter.UserPicInfo> {

    override fun call(account: Account?): NavMenuPresenter.UserPicInfo {
        return NavMenuPresenter.UserPicInfo(account?.avatarUrl, account?.hasPlus() ?: false)
    }
}
