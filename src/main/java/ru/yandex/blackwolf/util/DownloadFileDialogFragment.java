/*
 * Builds an alert dialog that shows saving progress in one of three layouts: a plain message, one
 * individual progress section, or that section plus an overall one. applyDialogArguments finds
 * both sections' views in the content layout and applies the show type. setShowType, setMessageId
 * and setProgressIsSimple store their values in the fragment arguments, which applyDialogArguments
 * and onCreate read back when the dialog is built or recreated. Callers then feed ProgressValues
 * to updateIndividualProgress or updateGeneralProgress. Both render through updateProgress and
 * need the views to have been found first.
 */
package ru.yandex.blackwolf.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.yandex.blackwolf.MemoryUsage;
import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.R;

/*Shows file download progress*/
public class DownloadFileDialogFragment extends AlertDialogFragment {

    private View individualProgressLayout;
    private ProgressBar individualProgressBar;
    private TextView individualProgressText;
    private TextView individualPercentText;
    private TextView individualFileName;
    private ProgressBar generalProgressBar;
    private TextView generalProgressText;
    private TextView generalPercentText;
    private View generalProgressLayout;
    private TextView simpleMessageView;
    private boolean progressIsSimple;

    public enum ShowType {
        MESSAGE,

        ONE_BAR,

        TWO_BARS,
    }

    /**
     * The bar takes its max and position from MemoryUsage megabyte values, while the percentage
     * uses raw counts, with fractions truncated: 512 of 2048 loaded gives 25%. The text shows
     * plain counts such as 3/10 when progressIsSimple is set, and human-readable sizes otherwise.
     */
    private void updateProgress(ProgressBar progressBar, TextView progressText, TextView percentText, ProgressValues progressValues) {

        MemoryUsage memoryUsage = new MemoryUsage(progressValues.getLoaded(), progressValues.getTotal());
        progressBar.setMax(memoryUsage.getTotalMb());
        progressBar.setProgress(memoryUsage.getUsedMb());
        percentText.setText(((int) ((float) progressValues.getLoaded() / progressValues.getTotal() * 100.0F)) + "%");
        progressText.setText(progressIsSimple ? progressValues.getLoaded() + "/" + progressValues.getTotal()
                : UiTools.getHumanSize(getActivity(), progressValues.getLoaded()) + "/" +
                UiTools.getHumanSize(getActivity(), progressValues.getTotal()));
    }

    @Override
    protected androidx.appcompat.app.AlertDialog createDialog(androidx.fragment.app.FragmentActivity activity, Bundle savedInstanceState) {
        final androidx.appcompat.app.AlertDialog result = super.createDialog(activity, savedInstanceState);
        // Touches outside the dialog do not dismiss it.
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    @Override
    protected void applyDialogArguments(androidx.appcompat.app.AlertDialog dialog, Bundle dialogArguments) {
        setViewId(R.layout.save_locally_progress_dialog);
        super.applyDialogArguments(dialog, dialogArguments);
        final View contentLayout = getContentLayout();
        // Both sections reuse the same child ids, so each lookup is scoped to its own section
        // layout.
        individualProgressLayout = contentLayout.findViewById(R.id.download_dlg_individual_progress_layout);
        individualProgressBar = (ProgressBar) individualProgressLayout.findViewById(R.id.download_dlg_progress);

        individualPercentText = (TextView) individualProgressLayout.findViewById(R.id.download_dlg_percent_text);
        individualProgressText = (TextView) individualProgressLayout.findViewById(R.id.download_dlg_progress_text);
        individualFileName = (TextView) individualProgressLayout.findViewById(R.id.download_dlg_file_name);

        generalProgressLayout = contentLayout.findViewById(R.id.download_dlg_general_progress_layout);
        generalProgressBar = (ProgressBar) generalProgressLayout.findViewById(R.id.download_dlg_progress);
        generalPercentText = (TextView) generalProgressLayout.findViewById(R.id.download_dlg_percent_text);
        generalProgressText = (TextView) generalProgressLayout.findViewById(R.id.download_dlg_progress_text);
        TextView generalFileName = (TextView) generalProgressLayout.findViewById(R.id.download_dlg_file_name);
        final String generalProgressMessage = getString(R.string.disk_saving_total_progress_caption);
        generalFileName.setText(generalProgressMessage);
        simpleMessageView = (TextView) contentLayout.findViewById(R.id.save_locally_message_without_progress);
        // -1 marks that no message id was stored, which leaves the message view's text unchanged.
        final int progressMessageId = getArguments().getInt("progressMessage", -1);
        if (progressMessageId != -1) {
            simpleMessageView.setText(progressMessageId);
        }
        ShowType showType = (ShowType) getArguments().getSerializable("showType");
        // A missing show type falls back to MESSAGE.
        if (showType == null) {
            showType = ShowType.MESSAGE;
        }
        setShowType(showType);
    }

    public void showMessage(String message) {
        // Before the views are found, the call does nothing; otherwise the plain message is hidden
        // and the text goes into the individual section's file name field.
        if (simpleMessageView != null && individualFileName != null) {
            simpleMessageView.setVisibility(View.GONE);
            individualFileName.setText(message);
        }
    }

    public void updateGeneralProgress(ProgressValues progressValues) {
        updateProgress(generalProgressBar, generalProgressText, generalPercentText, progressValues);
    }

    public void setShowType(ShowType type) {
        // The type is stored even when no view exists yet, so applyDialogArguments applies it when
        // the dialog is built.
        getArguments().putSerializable("showType", type);
        if (getContentLayout() != null) {
            switch (type) {
                case MESSAGE:
                    simpleMessageView.setVisibility(View.VISIBLE);
                    generalProgressLayout.setVisibility(View.GONE);
                    individualProgressLayout.setVisibility(View.GONE);
                    break;
                case TWO_BARS:
                    simpleMessageView.setVisibility(View.GONE);
                    generalProgressLayout.setVisibility(View.VISIBLE);
                    individualProgressLayout.setVisibility(View.VISIBLE);
                    break;
                case ONE_BAR:
                    simpleMessageView.setVisibility(View.GONE);
                    generalProgressLayout.setVisibility(View.GONE);
                    individualProgressLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    public void setProgressIsSimple(boolean progressIsSimple) {
        // Stored in the arguments so that onCreate restores the format after recreation.
        getArguments().putBoolean("progressIsSimple", progressIsSimple);
        this.progressIsSimple = progressIsSimple;
    }

    public void updateIndividualProgress(ProgressValues progressValues) {
        updateProgress(individualProgressBar, individualProgressText, individualPercentText, progressValues);
    }

    @Override
    public void setMessageId(int messageId) {
        // Only stores the id, without calling super; applyDialogArguments shows it when the views
        // are set up.
        getArguments().putInt("progressMessage", messageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false, which gives human-readable sizes.
        progressIsSimple = getArguments().getBoolean("progressIsSimple");
    }
}
