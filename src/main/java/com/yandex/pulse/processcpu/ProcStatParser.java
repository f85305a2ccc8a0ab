/*
 * Parses one stat line split on spaces. It returns the sum of tokens 14 to 17 as cpuTicks and
 * token 20 as priority, or ProcStat.EMPTY (-1, -1) when the line is too short or a token is not a
 * number.
 */
package com.yandex.pulse.processcpu;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class ProcStatParser {
    private static long readCpuTicks(StringTokenizer tokenizer)
            throws NoSuchElementException, NumberFormatException {
        // Skips tokens 1 to 13. The tokenizer's position carries over, so readPriority must be
        // called right after this method.
        for (int i = 0; i < 13; i++) {
            tokenizer.nextToken();
        }
        long cpuTicks = Long.parseLong(tokenizer.nextToken());
        cpuTicks += Long.parseLong(tokenizer.nextToken());
        cpuTicks += Long.parseLong(tokenizer.nextToken());
        cpuTicks += Long.parseLong(tokenizer.nextToken());
        return cpuTicks;
    }

    private static int readPriority(StringTokenizer tokenizer)
            throws NoSuchElementException, NumberFormatException {
        // Skips tokens 18 and 19, since readCpuTicks has already consumed tokens up to 17.
        tokenizer.nextToken();
        tokenizer.nextToken();
        return Integer.parseInt(tokenizer.nextToken());
    }

    public static ProcStat parseStat(String statString) {
        StringTokenizer tokenizer = new StringTokenizer(statString, " ");
        try {
            long cpuTicks = readCpuTicks(tokenizer);
            int priority = readPriority(tokenizer);
            return new ProcStat(cpuTicks, priority);
        } catch (NoSuchElementException | NumberFormatException e) {
            return ProcStat.EMPTY;
        }
    }

    /**
     * Данные процесса в формате /proc/[pid]/stat
     */
    static final class ProcStat {
        /**
         * ProcStat does not override equals, so callers' equals checks match only this exact
         * instance.
         */
        public static final ProcStat EMPTY = new ProcStat(-1,-1);

        public final long cpuTicks;
        public final int priority;

        ProcStat(long cpuTicks, int priority) {
            this.cpuTicks = cpuTicks;
            this.priority = priority;
        }
    }
}
