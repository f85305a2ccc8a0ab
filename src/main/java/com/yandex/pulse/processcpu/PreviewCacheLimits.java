package com.yandex.pulse.processcpu;

/**
 * One reading of a process from /proc: CPU ticks, thread count and private memory. A value that
 * could not be read stays at its marker (-1, or Long.MIN_VALUE for memory).
 */
class PreviewCacheLimits {
    final long cpuTicks;
    final int threadCount;
    final long privateMemoryBytes;

    PreviewCacheLimits(long cpuTicks, int threadCount, long privateMemoryBytes) {
        this.cpuTicks = cpuTicks;
        this.threadCount = threadCount;
        this.privateMemoryBytes = privateMemoryBytes;
    }

    static class ProcessStatsBuilder {
        long cpuTicks = -1;
        int threadCount = -1;
        long privateMemoryBytes = Long.MIN_VALUE;

        PreviewCacheLimits build() {
            return new PreviewCacheLimits(cpuTicks, threadCount, privateMemoryBytes);
        }
    }
}
