/*
 * Small file helpers: read a whole text file, write a string over a file, delete a file tree, and
 * close streams while only logging close failures.
 */
package com.yandex.suggest.util;

import com.yandex.suggest.log.DebugLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Вспомогательные методы для рутинных операций ввода/вывода.
 */
public class IoUtils {

    /**
     * Чтение файла в виде строки
     * @param file Откуда читать
     * @return Содержимое файла
     */
    public static String readFile(File file) throws IOException {
        final StringBuilder result = new StringBuilder();

        BufferedReader br = null;
        try {
            // FileReader decodes with the platform default charset.
            br = new BufferedReader(new FileReader(file));
            String line;
            // readLine strips line terminators and each line gets '\n' appended, so "a\r\nb" reads
            // back as "a\nb\n" and an empty file gives an empty string.
            while ((line = br.readLine()) != null) {
                result.append(line);
                result.append('\n');
            }
        } finally {
            closeQuietly(br);
        }

        return result.toString();
    }

    /**
     * Закрывает соединение или иной {@link Closeable} и логирует возможные ошибки
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        // Any exception from close is swallowed and is logged only when debug logging is on.
        try {
            closeable.close();
        } catch (Exception e) {
            if (DebugLog.isEnabled()) {
                DebugLog.logDebugThrowable("[SSDK:StreamHelper]", "Close error " + closeable, e);
            }
        }
    }

    /**
     * Запись строки в файл
     * @param file Куда записываем
     * @param data Строки
     */
    public static void writeFile(final File file, final String data) throws IOException {
        // The createNewFile result is only logged; FileWriter below opens or creates the file
        // itself and throws if it cannot.
        if (!file.exists()) {
            final boolean created = file.createNewFile();
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo("[SSDK:StreamHelper]", "File created: '" + file + "' " + created);
            }
        }

        FileWriter fileWriter = null;
        try {
            // FileWriter without an append flag truncates existing content, so data replaces the
            // whole file.
            fileWriter = new FileWriter(file);
            fileWriter.write(data);
            fileWriter.flush();
        } finally {
            closeQuietly(fileWriter);
        }
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and then no children are visited.
            if (files != null) {
                for (File child : files) {
                    // Children go first because File.delete cannot remove a non-empty directory;
                    // their results are ignored, so the return value reflects only the top-level
                    // delete.
                    deleteRecursively(child);
                }
            }
        }

        final boolean deleted = file.delete();
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo("[SSDK:StreamHelper]", "File is deleted " + deleted + " " + file);
        }
        return deleted;
    }
}
