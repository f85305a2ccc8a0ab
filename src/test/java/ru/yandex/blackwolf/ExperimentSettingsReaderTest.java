package ru.yandex.blackwolf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.provider.PlainSettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class ExperimentSettingsReaderTest {

    @Test
    public void onlyAStoredOneEnablesAnExperiment() {
        Context context = ApplicationProvider.getApplicationContext();
        PlainSettingsProvider settings = new PlainSettingsProvider(context);
        settings.getWritableDb().execSql("INSERT INTO PLAIN_SETTINGS_TABLE (NAME, VALUE) VALUES (?, ?)",
                new Object[]{"experiments_http_2.0", "1"});
        settings.getWritableDb().execSql("INSERT INTO PLAIN_SETTINGS_TABLE (NAME, VALUE) VALUES (?, ?)",
                new Object[]{"experiments_it's", "0"});
        ExperimentSettingsReader reader = new ExperimentSettingsReader(context);

        assertTrue(reader.readExperiment("http_2.0", enabled -> enabled));
        assertFalse(reader.readExperiment("it's", enabled -> enabled));
        assertFalse(reader.readExperiment("absent", enabled -> enabled));
    }
}
