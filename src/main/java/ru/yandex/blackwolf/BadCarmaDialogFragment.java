package ru.yandex.blackwolf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.files.FilesComponentHolder;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.util.AlertDialogFragment;

/**
 * Dialog for the bad-karma state: one button opens invites, one opens a whitening page in a
 * browser, and the third only closes.
 */
public class BadCarmaDialogFragment extends AlertDialogFragment implements DialogInterface.OnClickListener {

    @Inject
    EventSink carmaProcessor;

    public static void show(final FragmentManager fm) {
        // The tag lookup stops a second copy from stacking when show is called again while one is
        // already added.
        if (fm.findFragmentByTag("BadCarmaDialogFragment") == null) {
            new BadCarmaDialogFragment().show(fm, "BadCarmaDialogFragment");
        }
    }

    /**
     * Everything is set in the no-argument constructor, so the dialog stays the same when the
     * system recreates the fragment.
     */
    public BadCarmaDialogFragment() {
        setMessageId(R.string.disk_user_has_bad_carma);
        setButton(DialogInterface.BUTTON_NEGATIVE, R.string.disk_user_has_bad_carma_try_again, this);
        setButton(DialogInterface.BUTTON_POSITIVE, R.string.disk_user_has_bad_carma_whitening, this);
        setButton(DialogInterface.BUTTON_NEUTRAL, R.string.cancel, this);
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int id) {
        switch (id) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Posts a path change to the disk root for whoever listens on the sink.
                carmaProcessor.post(new Events.DirPathChanged().setDirPath(DiskDatabase.diskRoot.getPath()));
                break;
            case DialogInterface.BUTTON_POSITIVE:
                final String url = getString(R.string.disk_carma_whitening_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Opens the URL through an implicit VIEW intent; the handling app is chosen by the
                // system.
                startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to follow super.onCreate, and carmaProcessor is null until then, so clicks
        // rely on onCreate having run.
        FilesComponentHolder.INSTANCE.getFromFragment(this).inject(this);
    }

}
