/*
 * Stand-in for com.adobe.creativesdk.aviary.AdobeImageEditorActivityExt of the Adobe Creative SDK
 * image editor (never on Central). Written from its one subclass, PhotoEditorActivity (first
 * commit): an editor screen without editing tools. It shows the image of the intent (see
 * AdobeImageIntent), and its Save item hands the bitmap to performSave with the intent's output
 * file, format and quality; the save callbacks return the saved file as the activity result, with
 * the "bitmap-changed" extra the editor's callers read.
 */
package com.adobe.creativesdk.aviary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adobe.android.common.log.LoggerFactory;
import com.adobe.creativesdk.aviary.internal.AdobeImageEditorController;
import com.adobe.creativesdk.aviary.internal.content.ToolEntry;

import java.io.File;
import java.io.InputStream;

public abstract class AdobeImageEditorActivityExt extends AppCompatActivity {

    /** What the editor does once the image is saved. */
    public enum FinalAction { CLOSE }

    protected final LoggerFactory.Logger logger = LoggerFactory.getLogger("AdobeImageEditor", LoggerFactory.LoggerType.ConsoleLoggerType);
    protected final AdobeImageEditorController mMainController = new AdobeImageEditorController();
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        view.setImageBitmap(bitmap);
        setContentView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, android.R.id.button1, Menu.NONE, android.R.string.ok);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.button1 && bitmap != null) {
            Intent intent = getIntent();
            String format = intent.getStringExtra(AdobeImageIntent.EXTRA_OUTPUT_FORMAT);
            performSave(bitmap, intent.getParcelableExtra(AdobeImageIntent.EXTRA_OUTPUT),
                    format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                    intent.getIntExtra(AdobeImageIntent.EXTRA_OUTPUT_QUALITY, 90), false, FinalAction.CLOSE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public AdobeImageEditorController getMainController() {
        return mMainController;
    }

    public void onEvent(ToolEntry event) {
    }

    protected void onFeedbackClicked() {
    }

    protected abstract void performSave(Bitmap bitmap, Uri destUri, Bitmap.CompressFormat compressFormat, int quality,
                                        boolean saveHiRes, FinalAction finalAction);

    protected File getDefaultOutputDestination(Bitmap.CompressFormat format) {
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir != null ? dir : getFilesDir(), "edited-" + System.currentTimeMillis() + extension);
    }

    /** Nothing to carry over: the stand-in writes the image as it was decoded. */
    protected void saveExif(String path) {
    }

    protected void onSetResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    protected void onSaveCompleted(Pair<String, Uri> result, int width, int height, FinalAction finalAction) {
        Uri uri = result.second != null ? result.second : Uri.fromFile(new File(result.first));
        // The editor's result: the saved image and whether its bitmap was changed (saved through the editor: it was).
        onSetResult(RESULT_OK, new Intent().setData(uri).putExtra("bitmap-changed", true));
        supportFinishAfterTransition();
    }

    protected void onSaveError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
