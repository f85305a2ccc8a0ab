/*
 * Acts as the suggest SDK's legacy history store. When given a writer factory, it writes the old
 * queries to the current user. These come first from the main-activity history parsed out of
 * preferences, skipped once that history is flagged migrated, and then from the HistoryManager's
 * items. Clearing drops both sources and sets the migrated flag, so a later setWriterFactory no
 * longer replays the preference history.
 */
package ru.yandex.searchlib.history.migration;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.HistoryStore;

import java.util.List;

import ru.yandex.searchlib.PreferencesManager;
import ru.yandex.searchlib.history.HistoryItem;
import ru.yandex.searchlib.history.HistoryManager;
import ru.yandex.searchlib.json.MainActivityHistoryParser;
import ru.yandex.searchlib.preferences.LocalPreferencesHelper;

/**
 * The search UI's own history as the suggest SDK's legacy store: on migration it writes the queries
 * of the old main-activity history (preferences entry "history", unless already migrated) and of
 * the HistoryManager to the current user, and clearing drops both.
 */
public class SearchUiLocalHistory implements HistoryStore {

    /**
     * Supplies the user whose history receives the migrated queries; a null identity makes
     * migration do nothing.
     */
    public interface UserIdentityProvider {
        UserIdentity getUserIdentity();
    }

    public final HistoryManager historyManager;
    private final UserIdentityProvider userIdentityProvider;
    public final PreferencesManager preferencesManager;
    public final LocalPreferencesHelper localPreferencesHelper;

    public SearchUiLocalHistory(final HistoryManager historyManager,
                                final UserIdentityProvider userIdentityProvider,
                                final PreferencesManager preferencesManager,
                                final LocalPreferencesHelper localPreferencesHelper) {
        this.historyManager = historyManager;
        this.userIdentityProvider = userIdentityProvider;
        this.preferencesManager = preferencesManager;
        this.localPreferencesHelper = localPreferencesHelper;
    }

    @Override
    public void setWriterFactory(final HistoryWriterFactory factory) {
        final UserIdentity userIdentity = userIdentityProvider.getUserIdentity();
        if (userIdentity == null) {
            // With no user there is nothing to write to, so neither source is read.
            return;
        }
        final HistoryWriter writer = factory.createWriter(userIdentity);
        // The migrated flag is only read here; clearHistory is the method that sets it.
        if (!localPreferencesHelper.getMigratedPreferences().isMainActivityHistoryMigrated()) {
            final List<MainActivityHistoryParser.HistoryRecord> records =
                    new MainActivityHistoryParser(preferencesManager).loadHistory();
            // The parser may return null when there is no stored history, which is treated as no
            // records.
            if (records != null) {
                for (final MainActivityHistoryParser.HistoryRecord record : records) {
                    // Preference records keep their original timestamp, in milliseconds from the
                    // record's date.
                    writer.addQuery(record.query, record.date.getTime());
                }
            }
        }
        for (final HistoryItem item : historyManager.getHistory()) {
            // History items carry no date, so the writer's single-argument form is used for them.
            writer.addQuery(item.query);
        }
    }

    @Override
    public void clearHistory(final UserIdentity userIdentity) {
        historyManager.clear();
        // Removes the preferences entry the main-activity parser reads its history from.
        preferencesManager.remove("history");
        localPreferencesHelper.getMigratedPreferences().setMainActivityHistoryMigrated(true);
    }
}
