/*
 * Log record transform that applies only when its condition holds; BrandLogFilter raises every
 * record to SEVERE on devices whose brand matches.
 */
package ru.yandex.blackwolf;

import android.os.Build;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public abstract class LogRecordFilter {
    public LogRecord apply(LogRecord record) {
        return isEnabled() ? transform(record) : record;
    }

    abstract boolean isEnabled();

    abstract LogRecord transform(LogRecord record);

    static class BrandLogFilter extends LogRecordFilter {

        private final String brand;

        public BrandLogFilter(String brand) {
            this.brand = brand;
        }

        @Override
        boolean isEnabled() {
            // Compared ignoring case against Build.BRAND, so HONOR matches a device reporting
            // honor.
            return this.brand.equalsIgnoreCase(Build.BRAND);
        }

        @Override
        LogRecord transform(LogRecord record) {
            // Changes the record in place, so handlers after the logcat one, such as the file
            // handler, also see SEVERE and write the letter S.
            record.setLevel(Level.SEVERE);
            return record;
        }
    }
    
}
