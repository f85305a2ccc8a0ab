/*
 * Result of a remote call: either the shared SUCCESS marker, which carries no value, or a string
 * wrapped by of.
 */
package ru.yandex.blackwolf.remote;

public abstract class RemoteResponse {

    public static final RemoteResponse SUCCESS = new RemoteResponse() {
        @Override
        public String getValue() {
            // SUCCESS has no value, so check identity with SUCCESS before reading one.
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "OK";
        }
    };

    public static RemoteResponse of(String value) {
        return new StringResultImpl(value);
    }

    public abstract String getValue();

    private static class StringResultImpl extends RemoteResponse {

        private final String value;

        public StringResultImpl(String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }

    }

}
