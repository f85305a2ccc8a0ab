/*
 * Turns a StorageNameException into a localized message for a list or grid view. formatError takes
 * the exception's original error message, picks the too-long or default pair of string resources
 * from it, chooses the list or grid member of that pair by the view type, and formats it with the
 * file or folder name.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;

import java.util.regex.Pattern;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.NullSafe;
import ru.yandex.blackwolf.util.Preconditions2;

public class StorageNameErrorFormatter {

    /**
     * Тип View для которого форматируем ошибку.
     * Для GRID может быть выбрано более короткое сообщение об ошибке.
     */
    public enum ErrorViewType {
        LIST,
        GRID,
    }

    private static class ErrorStringIds {
        int listResId;
        int gridResId;

        ErrorStringIds(int listResId, int gridResId) {
            this.listResId = listResId;
            this.gridResId = gridResId;
        }
    }

    private static final ErrorStringIds defaultErrorIds = new ErrorStringIds(
        R.string.invalid_file_or_folder_name,
        R.string.invalid_file_or_folder_name_for_grid
    );

    private static final Pattern tooLongPattern = Pattern.compile(".+\\(File name too long\\)");
    private static final ErrorStringIds tooLongErrorIds = new ErrorStringIds(
        R.string.file_or_folder_name_too_long,
        R.string.file_or_folder_name_too_long_for_grid
    );

    private final Context context;

    private final ErrorViewType viewType;

    public StorageNameErrorFormatter(Context context, ErrorViewType viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    private int resolveMessageId(String errorMessage) {
        ErrorStringIds stringIds = resolveErrorIds(errorMessage);
        return selectResId(stringIds);
    }

    private int selectResId(ErrorStringIds stringIds) {
        // Any value other than LIST, including GRID, selects the grid resource.
        return viewType == ErrorViewType.LIST ? stringIds.listResId : stringIds.gridResId;
    }

    private ErrorStringIds matchErrorIds(String errorMessage, String expectedMessage, Pattern messagePattern, ErrorStringIds matchedErrorIds) {
        // A match is the whole message equal to ENAMETOOLONG ignoring case, or the full message
        // fitting the pattern, which needs at least one character before the parenthesised text:
        // "open failed: ENAMETOOLONG (File name too long)" matches, "File name too long" alone
        // does not.
        boolean foundMatch = expectedMessage.equalsIgnoreCase(errorMessage) ||
            messagePattern.matcher(errorMessage).matches();

        return foundMatch ? matchedErrorIds : null;
    }

    private ErrorStringIds resolveErrorIds(String errorMessage) {
        ErrorStringIds errorIds = null;

        // Сообщение об ошибке может отсутствовать
        if (errorMessage != null) {
            errorIds = matchErrorIds(errorMessage, "ENAMETOOLONG", tooLongPattern, tooLongErrorIds);
        }

        // errorIds is null for a null or unmatched message; defaultErrorIds is then the candidate.
        return Preconditions2.checkNotNull(NullSafe.firstNonNull(errorIds, defaultErrorIds));
    }

    public String formatError(StorageNameException exception) {
        String name = exception.getName();

        int formatId = resolveMessageId(exception.getErrorMessage());

        return context.getString(formatId, name);
    }
}
