package ru.yandex.blackwolf;

import javax.inject.Inject;

import ru.yandex.blackwolf.experiments.ExperimentsStorage;

/**
 * The feed's cover blocks belong to the new feed, so they are on when its experiment is.
 */
public class FeedCoverFeature {

    private final ExperimentsStorage experiments;

    @Inject
    public FeedCoverFeature(ExperimentsStorage experiments) {
        this.experiments = experiments;
    }

    public boolean isActive() {
        return ToggleProviders.createNewFeedToggle(experiments).getEnabled();
    }
}
