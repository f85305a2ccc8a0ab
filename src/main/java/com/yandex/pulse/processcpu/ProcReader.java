/*
 * Reads per-process figures from the process's directory under /proc. It takes CPU ticks and the
 * twentieth stat field from stat, and private memory from statm plus the VmSwap line of status,
 * collecting them in a stats builder whose build gives the result. Every read or parse failure is
 * swallowed and leaves that builder field at its default, so callers get partial stats rather than
 * an exception.
 */
package com.yandex.pulse.processcpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Читает данные о процессе из файлов в "/proc/[pid]".
 *
 * 1. /proc/[pid]/stat -- одна текстовая строка, значения разделены пробелами:
 *        14-17 -- время CPU в тиках (складываются все четыре значения);
 *        20 -- количество тредов.
 *
 * 2. /proc/[pid]/statm -- второе число -- resident страницы, третье -- shared страницы.
 *    Приватная память считается как (resident - shared) * PAGE_SIZE плюс VmSwap
 *    из файла /proc/[pid]/status.
 *
 * 3. /proc/[pid]/cmdline -- имя процесса, аргументы разделены символом NUL.
 */
class ProcReader {
    private File processDir;
    private static final File PROC_DIR = new File("/proc");

    public ProcReader(int pid) {
        processDir = new File(PROC_DIR, Integer.toString(pid));
    }

    private void readStat(PreviewCacheLimits.ProcessStatsBuilder builder) {
        String statString = readFile("stat");
        if (statString == null) {
            return;
        }

        ProcStatParser.ProcStat procStat = ProcStatParser.parseStat(statString);
        if (ProcStatParser.ProcStat.EMPTY.equals(procStat)) {
            return;
        }
        builder.cpuTicks = procStat.cpuTicks;
        // threadCount takes the value ProcStatParser names priority, which is the twentieth
        // space-separated token of the stat line.
        builder.threadCount = procStat.priority;
    }

    private void readStatm(PreviewCacheLimits.ProcessStatsBuilder statsBuilder) {
        String statmString = readFile("statm");
        if (statmString == null) {
            return;
        }

        ProcStatmParser.ProcStatm procStatm = ProcStatmParser.parseStatm(statmString);
        if (ProcStatmParser.ProcStatm.EMPTY.equals(procStatm)) {
            return;
        }

        long vmSwapBytes = readVmSwap();
        // A failed status read drops the whole memory figure rather than reporting it without
        // swap; a status file with no VmSwap line yields 0 and still counts.
        if (vmSwapBytes == -1) {
            return;
        }

        // For example, 5000 resident bytes, 1200 shared bytes and 300 bytes of swap give 4100
        // bytes.
        statsBuilder.privateMemoryBytes = procStatm.residentBytes - procStatm.sharedBytes + vmSwapBytes;
    }

    private long readVmSwap() {
        try {
            File statusFile = new File(processDir, "status");
            try (FileReader statusReader = new FileReader(statusFile)) {
                return VmSwapParser.readVmSwapBytes(statusReader);
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns only the first line of the file, or null when the file cannot be opened or read.
     */
    private String readFile(String filename) {
        try {
            File file = new File(processDir, filename);
            try (FileReader reader = new FileReader(file)) {
                return new BufferedReader(reader).readLine();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean exists() {
        return processDir.isDirectory();
    }

    public String readCommandLine() {
        String stringWithNUL = readFile("cmdline");
        if (stringWithNUL == null) {
            return null;
        }

        // Keeps the text before the first NUL, which is the process name without arguments; with
        // no NUL, the whole line is returned.
        int i = stringWithNUL.indexOf(0);
        if (i < 0) {
            return stringWithNUL;
        }
        return stringWithNUL.substring(0, i);
    }

    public PreviewCacheLimits readStats() {
        PreviewCacheLimits.ProcessStatsBuilder builder = new PreviewCacheLimits.ProcessStatsBuilder();
        readStat(builder);
        readStatm(builder);
        return builder.build();
    }
}
