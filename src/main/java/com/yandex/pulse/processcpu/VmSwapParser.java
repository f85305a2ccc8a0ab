/*
 * Scans status text line by line for "VmSwap: <n> kB" and returns n*1024 bytes, so 512 kB gives
 * 524288. It returns 0 when no line matches or reading fails, and the finally block closes the
 * reader.
 */
package com.yandex.pulse.processcpu;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VmSwapParser {
    private static final Pattern VM_SWAP_PATTERN = Pattern.compile("^VmSwap:\\s+([0-9]+) kB$");

    static long readVmSwapBytes(Reader reader) {
        try {
            BufferedReader bufferReader = new BufferedReader(reader);
            try {
                String statusLine;
                while ((statusLine = bufferReader.readLine()) != null) {
                    Matcher matcher = VM_SWAP_PATTERN.matcher(statusLine);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group(1)) * 1024;
                    }
                }
            } finally {
                bufferReader.close();
            }
        } catch (Exception e) { // Ничего не делаем.
        }
        return 0;
    }
}
