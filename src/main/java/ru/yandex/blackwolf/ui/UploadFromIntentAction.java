/*
 * Handles a share intent by uploading what it carries into a target directory. onAttached tries
 * the stream-URI path first and hands those URIs to the importer. If the intent has no URIs, it
 * falls back to shared text, and if that is missing too it shows an error toast and finishes the
 * activity. For text, the nested controller walks the subjects and texts lists in step, asks for a
 * file name in one reused dialog, writes each text as a file under the cache and queues that file
 * for upload. It re-posts the dialog through a Handler until no text is left, then finishes the
 * activity.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.commonactions.BaseAction;
import ru.yandex.blackwolf.imports.ImportActionFactory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;
import ru.yandex.blackwolf.upload.UploadCommandSpec;
import ru.yandex.blackwolf.util.Bundles;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.view.InputDialogBuilder;

public class UploadFromIntentAction extends BaseAction {

    /**
     * Set by the injection call in the constructor; the nested controller reaches storage and
     * uploadQueue through its owner.
     */
    @Inject ImportActionFactory importer;
    @Inject Storage storage;
    @Inject RequestListener uploadQueue;

    private final Intent intent;
    private final DirInfo dirInfo;

    public UploadFromIntentAction(FragmentActivity activity, Intent intent, DirInfo dirInfo) {
        super(activity);
        UploadCommandSpec.INSTANCE.getFromAction(this).injectFromIntent(this);
        this.intent = intent;
        this.dirInfo = dirInfo;
    }

    /**
     * Drives the naming dialog for each shared text. contents decides how many rounds there are,
     * and fileNames may be shorter or empty, so it only supplies default names while it lasts.
     */
    private static class CreateNewTextFilesController implements DialogInterface.OnCancelListener,
            DialogInterface.OnClickListener {
        /**
         * One empty ShapeDrawable shared by every controller as the dialog icon.
         */
        private static final ShapeDrawable icon = new ShapeDrawable();

        /**
         * Index 0 of both lists is always the item currently being named; saveCurrentFile removes
         * the heads after a successful write.
         */
        private final List<String> fileNames;
        private final List<String> contents;

        private UploadFromIntentAction owner;
        private Handler handler;
        private androidx.appcompat.app.AlertDialog dialog;
        private EditText nameEditText;

        /**
         * Created once so the same Runnable instances are posted each round.
         */
        private final Runnable showDialogTask = this::showDialog;
        private final Runnable showKeyboardTask = this::showKeyboard;

        private CreateNewTextFilesController(UploadFromIntentAction owner, List<String> fileNames, List<String> contents) {
            this.fileNames = fileNames;
            this.contents = contents;
            this.owner = owner;

            // Built a single time; later rounds reset the text field and show this same dialog
            // again. getActivity must be non-null here.
            InputDialogBuilder dialogBuilder = new InputDialogBuilder(Preconditions.checkNotNull(getActivity()));

            dialogBuilder.setIcon(icon)
                    .setTitle(R.string.disk_new_text_file)
                    .setPositiveButton(R.string.create, this)
                    .setNegativeButton(R.string.cancel, this)
                    .setOnCancelListener(this);
            nameEditText = dialogBuilder.getEditText();
            dialog = dialogBuilder.create();

            handler = new Handler();
        }

        private FragmentActivity getActivity() {
            return owner.getActivity();
        }

        /**
         * Resolves to cachePath/dirInfo/fileName and rejects names that leave that folder, such as
         * "../x.txt". Missing parent folders are created, so "a/b.txt" works. The text is written
         * with the platform default charset, and then the single absolute path is queued for
         * upload into dirInfo.getPath(). Every failure is reported as BadFileNameException.
         */
        private void writeFile(final String fileName, final String content) throws BadFileNameException {
            File baseDir = new File(owner.storage.getCachePath() + "/" + owner.dirInfo);
            File file = new File(owner.storage.getCachePath() + "/" + owner.dirInfo + "/" + fileName);
            if (!isInsideFolder(baseDir, file)) {
                throw new BadFileNameException();
            }
            File folder = file.getParentFile();
            if (!folder.exists() && !folder.mkdirs()) {
                throw new BadFileNameException();
            }
            try (final OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file))) {
                writer.write(content);
            } catch (IOException e) {
                AppLog.warning("UploadFromIntentAction", e);
                throw new BadFileNameException();
            }
            final List<String> paths = Collections.singletonList(file.getAbsolutePath());
            owner.uploadQueue.onRequest(new QueueUploadsCommandRequest(paths, owner.dirInfo.getPath()));
        }

        /**
         * Canonical paths resolve ".." and symlinks. The trailing separator keeps a sibling such
         * as "/cache/dir2" from matching the prefix "/cache/dir". A file equal to the folder
         * itself returns false, and an IOException also counts as outside.
         */
        private static boolean isInsideFolder(File folder, File file) {
            try {
                String folderPath = folder.getCanonicalPath();
                if (!folderPath.endsWith(File.separator)) {
                    folderPath += File.separator;
                }
                return file.getCanonicalPath().startsWith(folderPath);
            } catch (IOException e) {
                AppLog.warning("UploadFromIntentAction", e);
                return false;
            }
        }

        private void finishActivity() {
            Preconditions.checkNotNull(getActivity()).finish();
        }

        /**
         * An empty field falls back to the hint "text.txt". The head entries are removed only
         * after a successful write, so on failure the same text stays at index 0 and is offered
         * again.
         */
        private void saveCurrentFile() {
            try {
                String fileName = nameEditText.getText().toString();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = nameEditText.getHint().toString();
                }
                writeFile(fileName, contents.get(0));
                contents.remove(0);
                // fileNames can be shorter than contents, so its head is removed only while it
                // still has entries.
                if (CollectionUtils2.isNotEmpty(fileNames)) {
                    fileNames.remove(0);
                }
                showNextFile();
                owner.showFormattedToast(R.string.disk_new_text_file_created, fileName);
            } catch (BadFileNameException e) {
                owner.showToastRes(R.string.disk_new_text_file_bad_name);
                showNextFile();
            }
        }

        /**
         * With subject "Notes", the field shows "Notes.txt" with "Notes" selected, so typing
         * replaces the base name and keeps the extension. With no subject left it shows
         * "text.txt". With no text left, the whole flow ends by finishing the activity.
         */
        private void showNextFile() {
            if (contents.size() > 0) {
                TextKeyListener.clear(nameEditText.getText());
                nameEditText.setHint("text.txt");

                String fileName = CollectionUtils2.isNotEmpty(fileNames) ? fileNames.get(0)
                        : "text";
                nameEditText.setText(fileName + ".txt");
                nameEditText.setSelection(0, fileName.length());

                postDialogTask();
            } else {
                FragmentActivity activity = Preconditions.checkNotNull(owner.getActivity());
                activity.finish();
            }
        }

        /**
         * The dialog is shown from the handler's queue instead of inline from the click that
         * triggered this round.
         */
        private boolean postDialogTask() {
            return handler.post(showDialogTask);
        }

        private void showDialog() {
            dialog.show();
            // Posted so the keyboard request runs after show() has returned.
            handler.post(showKeyboardTask);
        }

        private void showKeyboard() {
            InputMethodManager imm = (InputMethodManager) Preconditions.checkNotNull(owner.getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.showSoftInput(nameEditText, 0);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            finishActivity();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel also drops the remaining texts; any other button value is ignored.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveCurrentFile();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    finishActivity();
                    break;
            }
        }

        /**
         * Stands for any write-path failure, which the user sees as a bad-name toast.
         */
        private static class BadFileNameException extends Exception {
        }
    }

    /**
     * Tries the URI path first. It throws NoObjectsInIntentException when the intent carries no
     * URIs, so the caller can fall back to text. The activity is captured before finish().
     */
    private void isInformerAttached() throws Bundles.NoObjectsInIntentException {
        // If this throws, nothing has been finished yet, so the text fallback still has a live
        // activity.
        final List<Uri> uris = Bundles.getStreamUris(intent);
        final FragmentActivity activity = Preconditions.checkNotNull(getActivity());
        finish();
        importer.create(activity, uris, dirInfo).start();
    }

    /**
     * Either read may throw, which sends tryTextFiles to its error path. The controller starts
     * only through showNextFile, so an empty texts list finishes the activity at once.
     */
    private void attachInformer() throws Bundles.NoObjectsInIntentException {
        final List<String> titles = Bundles.getSubjects(intent);
        final List<String> texts = Bundles.getSharedTexts(intent);
        new CreateNewTextFilesController(this, titles, texts).showNextFile();
    }

    private void tryTextFiles() {
        try {
            attachInformer();
        } catch (Bundles.NoObjectsInIntentException e) {
            showToastRes(R.string.disk_bad_share_request);
            Preconditions.checkNotNull(getActivity()).finish();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();

        try {
            isInformerAttached();
        } catch (final Bundles.NoObjectsInIntentException ignored) {
            tryTextFiles();
        }
    }
}
