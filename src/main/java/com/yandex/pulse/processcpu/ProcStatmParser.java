/*
 * Parses a statm line: it skips the first number and converts the second (resident) and third
 * (shared) page counts to bytes using the system page size. A short or non-numeric line yields the
 * EMPTY sentinel (-1, -1), which callers detect by identity.
 */
package com.yandex.pulse.processcpu;

import com.yandex.pulse.metrics.SysConf;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class ProcStatmParser {
    /**
     * Статистика памяти процесса, формат: /proc/[pid]/statm
     */
    static final class ProcStatm {
        public static final ProcStatm EMPTY = new ProcStatm(-1, -1);

        public final long residentBytes;
        public final long sharedBytes;

        ProcStatm(long residentBytes, long sharedBytes) {
            this.residentBytes = residentBytes;
            this.sharedBytes = sharedBytes;
        }
    }

    static ProcStatm parseStatm(String statmString) {
        StringTokenizer tokenizer = new StringTokenizer(statmString, " ");
        try {
            tokenizer.nextToken();
            long resident = Long.parseLong(tokenizer.nextToken());
            long shared = Long.parseLong(tokenizer.nextToken());
            // For example, 1000 resident pages at a page size of 4096 give 4096000 residentBytes.
            long pageSize = SysConf.getPageSize();
            return new ProcStatm(
                    resident * pageSize,
                    shared * pageSize);
        } catch (NoSuchElementException | NumberFormatException e) {
            return ProcStatm.EMPTY;
        }
    }
}
