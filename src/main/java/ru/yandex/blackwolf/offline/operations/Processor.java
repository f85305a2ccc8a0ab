/*
 * Handles one kind of payload and reports the outcome as a ProcessingResult. That result carries
 * an integer status and, optionally, a replacement payload for the operation.
 */
package ru.yandex.blackwolf.offline.operations;

public interface Processor<T extends Payload> {
    ProcessingResult process(T payload);

    class ProcessingResult {
        private final Payload updatedPayload;
        private final int status;

        /**
         * Leaves updatedPayload null, so getUpdatedPayload returns null for results built this
         * way.
         */
        public ProcessingResult(int status) {
            this(null, status);
        }

        public ProcessingResult(Payload updatedPayload, int status) {
            this.updatedPayload = updatedPayload;
            this.status = status;
        }

        public Payload getUpdatedPayload() {
            return updatedPayload;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "ProcessingResult{" +
                    "updatedPayload=" + updatedPayload +
                    ", status=" + status +
                    '}';
        }
    }
}
