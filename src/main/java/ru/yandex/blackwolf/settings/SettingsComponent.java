package ru.yandex.blackwolf.settings;

import ru.yandex.blackwolf.DeveloperSettingsActivity;
import ru.yandex.blackwolf.SettingsActivity;
import ru.yandex.blackwolf.experiments.ExperimentsActivity;
import ru.yandex.blackwolf.experiments.ExperimentsFragment;
import ru.yandex.blackwolf.experiments.ExperimentsSearchFragment;
import ru.yandex.blackwolf.pin.AddOrChangePinActivity;
import ru.yandex.blackwolf.settings.ui.AutouploadDirsFragment;
import ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment;

/**
 * Injection entry points for the settings screens, dialogs and actions. Every class injected
 * through SettingsComponentHolder needs a matching inject overload here.
 */
public interface SettingsComponent {
    void inject(DeveloperSettingsActivity activity);

    void inject(DeveloperSettingsActivity.DeveloperSettingsFragment fragment);

    void inject(ExperimentsActivity activity);

    void inject(ExperimentsFragment fragment);

    void inject(ExperimentsSearchFragment fragment);

    void inject(ShortMessageSettingsFragment fragment);

    void inject(DefaultPartitionSettingsFragment fragment);

    void inject(SelectDefaultPartitionDialog dialog);

    void inject(ChangeAutouploadModeAction action);

    void inject(PickDefaultDirectoryAction action);

    void inject(LegacyChangeAutouploadModeAction action);

    void inject(EnableVideoUnlimIfAvailableAction action);

    void inject(SettingsFragment fragment);

    void inject(ExperimentsSearchFragment fragment);

    void inject(AddOrChangePinActivity activity);

    void inject(SettingsActivity activity);

    void inject(AutouploadDirsFragment fragment);

    /**
     * Builds a subcomponent from the given module, instead of injecting directly.
     */
    AutouploadSettingsFragment.Injector2 createInjector(AutouploadSettingsFragment.PresenterRouterModule module);

    void inject(OfflineCacheSectionController.DropOfflineAction action);
}
