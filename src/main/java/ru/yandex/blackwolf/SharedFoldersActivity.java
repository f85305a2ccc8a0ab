/*
 * Hosts the shared-folder invites screen. An intent with finishImmediately set closes it right
 * after creation, without setting any content. Otherwise the layout is shown and a StatsFragment
 * is ensured. A new intent delivered to a running instance reloads the invites list, and going up
 * from a task root starts MainActivity marked as coming from invites.
 */
package ru.yandex.blackwolf;

import android.content.Intent;
import android.os.Bundle;

import ru.yandex.blackwolf.sharedfoders.InvitesListFragment;
import ru.yandex.blackwolf.invitesinjection.FragmentInjector;
import ru.yandex.blackwolf.stats.StatsFragment;
import ru.yandex.blackwolf.ui.GenericActivity;

public class SharedFoldersActivity
        extends GenericActivity {

    @Override
    protected void setupContent() {
        FragmentInjector.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("finishImmediately", false)) {
            finish();
        } else {
            setContentView(R.layout.a_shared_folders);
            StatsFragment.ensureAdded(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The invites fragment exists only if onCreate set the layout, which happens when
        // finishImmediately was false.
        InvitesListFragment fragment = (InvitesListFragment) getSupportFragmentManager().findFragmentById(R.id.invites);
        fragment.reloadInvites();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("EXTRA_VIEW_FROM_INVITES", true));
        }
        return super.onSupportNavigateUp();
    }
}
