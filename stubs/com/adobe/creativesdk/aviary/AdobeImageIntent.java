/*
 * Stand-in for com.adobe.creativesdk.aviary.AdobeImageIntent of the Adobe Creative SDK image editor (never on Central). Written from its callers
 * (ru.yandex.blackwolf.commonactions ImageEditorHelper, EditInAviaryActionInternal): builds the intent that
 * opens the image editor on an image, with its output file, format, size, quality and tools as extras,
 * and the intent that starts the editor's content service.
 */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

import java.io.File;

public final class AdobeImageIntent {

    public static final String EXTRA_OUTPUT = "output";
    public static final String EXTRA_OUTPUT_FORMAT = "output-format";
    public static final String EXTRA_OUTPUT_MEGAPIXELS = "output-megapixels";
    public static final String EXTRA_OUTPUT_QUALITY = "output-quality";
    public static final String EXTRA_TOOL_LIST = "tools-list";
    public static final String EXTRA_SAVE_WITH_NO_CHANGES = "save-with-no-changes";
    public static final String ACTION_CDS_INIT = "com.adobe.creativesdk.aviary.intent.action.CDS_INIT";
    public static final String EXTRA_CDS_COMMAND = "cds-command";

    private AdobeImageIntent() {
    }

    /** The intent for the editor's content service, with the command it is to run. */
    public static Intent createCdsInitIntent(Context context, String command) {
        return new Intent(ACTION_CDS_INIT).setPackage(context.getPackageName()).putExtra(EXTRA_CDS_COMMAND, command);
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_EDIT);

        public Builder(Context context) {
            intent.setPackage(context.getPackageName());
        }

        public Builder setData(Uri uri) {
            intent.setDataAndType(uri, "image/*");
            return this;
        }

        public Builder withOutput(File file) {
            intent.putExtra(EXTRA_OUTPUT, Uri.fromFile(file));
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra(EXTRA_OUTPUT_MEGAPIXELS, size.getMegapixels());
            return this;
        }

        public Builder withOutputQuality(int quality) {
            intent.putExtra(EXTRA_OUTPUT_QUALITY, quality);
            return this;
        }

        public Builder withToolList(ToolsFactory.Tools[] tools) {
            String[] names = new String[tools.length];
            for (int i = 0; i < tools.length; i++) {
                names[i] = tools[i].name();
            }
            intent.putExtra(EXTRA_TOOL_LIST, names);
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            intent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, save);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
