package ru.yandex.blackwolf.profile

/**
 * Where the profile screen leads; ProfileFragment.ProfileNavigator builds it over the main and
 * partition routers, ProfilePresenter calls it.
 */
interface ProfileActions {
    fun openFeedback()

    fun openSettings()

    fun openCleanup()

    fun openGift()

    fun openSearchNotes()

    fun openBuySpace()

    fun openSubscriptionSettings()

    fun openPartition()

    fun openApplicationStatus()

    fun openExperiments()

    fun openSharedFolders()
}
