/*
 * Turns offline sync progress for folders or files into one localized notification line. A Builder
 * holds five resource ids, and the two static Builder instances set up in the static block serve
 * folders and files. Callers set total and progress, then buildMessage picks a started,
 * in-progress or finished text. When exactly one item is involved, a plain single-item string
 * replaces the plural form.
 */
package ru.yandex.blackwolf.offline;

import android.content.Context;
import android.content.res.Resources;

import ru.yandex.blackwolf.R;

public class OfflineNotificationMsgBuilder {
    /**
     * Resource sets shared by every builder instance, assigned once in the static initializer.
     */
    public static Builder dirs;
    public static Builder files;

    private Context context;
    private Builder builderConfig;
    /**
     * Both start at 0, and buildMessage returns an empty string until total is positive.
     */
    private int total;
    private int progress;

    static {
        dirs = new Builder()
                .setInProgressRes(R.plurals.notification_sync_offline_dirs_in_progress)
                .setFinishedSingleRes(R.string.notification_sync_offline_dirs_finished_single)
                .setFinishedRes(R.plurals.notification_sync_offline_dirs_finished)
                .setStartedSingleRes(R.string.notification_sync_offline_dirs_started_single)
                .setStartedRes(R.plurals.notification_sync_offline_dirs_started);

        files = new Builder()
                .setInProgressRes(R.plurals.notification_sync_offline_files_in_progress)
                .setFinishedSingleRes(R.string.notification_sync_offline_files_finished_single)
                .setFinishedRes(R.plurals.notification_sync_offline_files_finished)
                .setStartedSingleRes(R.string.notification_sync_offline_files_started_single)
                .setStartedRes(R.plurals.notification_sync_offline_files_started);
    }

    OfflineNotificationMsgBuilder(Context context, Builder builderConfig) {
        this.context = context;
        this.builderConfig = builderConfig;
    }

    /**
     * The progress == 0 test comes first, so with total 0 it would pick started; buildMessage
     * never calls it that way because it requires total > 0. Example: progress 3 and total 5 give
     * the in-progress text.
     */
    private String pickMessage(int progress, int total, String started, String finished, String inProgress) {
        StringBuilder message = new StringBuilder();

        if (progress == 0) {
            message.append(started);
        } else if (progress == total) {
            message.append(finished);
        } else {
            message.append(inProgress);
        }
        return message.toString();
    }

    public String buildMessage() {
        StringBuilder message = new StringBuilder();
        Resources res = context.getResources();

        // The in-progress text uses progress as the plural quantity and receives progress then
        // total as arguments; started and finished use total for both.
        if (total > 0) {
            String started = formatMessage(context, builderConfig.startedSingleRes,
                    builderConfig.startedRes, total, total);
            String inProgress = res.getQuantityString(builderConfig.inProgressRes, progress, progress, total);
            String finished = formatMessage(context, builderConfig.finishedSingleRes,
                    builderConfig.finishedRes, total, total);

            message.append(pickMessage(progress, total, started, finished, inProgress));
        }
        return message.toString();
    }

    /**
     * Example: size 1 returns the single string with no format arguments; size 4 takes the plural
     * form for 4 and fills it from formatArgs.
     */
    public String formatMessage(Context context, int singleResId, int manyResId, int size, Object... formatArgs) {
        if (size == 1) {
            return context.getString(singleResId);
        } else {
            return context.getResources().getQuantityString(manyResId, size, formatArgs);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Holds resource ids only; each setter returns the same Builder so calls chain, and any id
     * left unset stays 0.
     */
    public static class Builder {

        private int inProgressRes;
        private int finishedSingleRes;
        private int finishedRes;
        private int startedSingleRes;
        private int startedRes;

        public Builder setInProgressRes(int res) {
            inProgressRes = res;
            return this;
        }

        public Builder setFinishedSingleRes(int res) {
            finishedSingleRes = res;
            return this;
        }

        public Builder setFinishedRes(int res) {
            finishedRes = res;
            return this;
        }

        public Builder setStartedSingleRes(int res) {
            startedSingleRes = res;
            return this;
        }

        public Builder setStartedRes(int res) {
            startedRes = res;
            return this;
        }
    }

}
