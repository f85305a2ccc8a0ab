/*
 * defines three protobuf nano messages: ReportEnvelope, carrying a version, two lists of
 * LogRecord2, a client ID and a nested ReportSettings; ReportSettings, with an enabled flag and
 * two integers; and LogRecord2, holding data bytes, extra bytes and a fixed64 timestamp. each
 * class follows one pattern: the constructor calls reset so every field starts unset, readFrom
 * dispatches on wire tags until the input ends, computeSerializedSize and writeTo skip unset
 * fields and emit the rest in field number order, and mergeFrom delegates to readFrom. unknown
 * fields are kept by the nano base class and written back last.
 */
package com.yandex.pulse.metrics;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * classes nested in an interface are implicitly public and static, so the messages are used as
 * ReportProtos.LogRecord2 and so on.
 */
public interface ReportProtos {
    final class ReportEnvelope extends
            ExtendableMessageNano<ReportEnvelope> {

        /**
         * optional int32 version = 1;
         */
        public java.lang.Integer version;

        /**
         * repeated LogRecord2 logs = 2;
         */
        public LogRecord2[] logs;

        /**
         * repeated LogRecord2 extraLogs = 3;
         */
        public LogRecord2[] extraLogs;

        /**
         * optional string clientId = 4;
         */
        public java.lang.String clientId;

        /**
         * optional ReportSettings settings = 5;
         */
        public ReportSettings settings;

        public ReportEnvelope() {
            reset();
        }

        /**
         * builds a fresh envelope and merges the bytes into it; malformed input surfaces as
         * InvalidProtocolBufferNanoException.
         */
        public static ReportEnvelope parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ReportEnvelope(), data);
        }

        /**
         * repeated fields go back to the shared empty array rather than null, so their length can
         * be read directly; cachedSize -1 marks the serialized size as not yet computed.
         */
        public ReportEnvelope reset() {
            version = null;
            logs = LogRecord2.emptyArray();
            extraLogs = LogRecord2.emptyArray();
            clientId = null;
            settings = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public ReportEnvelope readFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                // each tag is the field number shifted left by three, ORed with the wire type: 8
                // is field 1 as a varint, 18 is field 2 (2 << 3 | 2, length-delimited), 26 field
                // 3, 34 field 4 and 42 field 5; tag 0 means the input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        // unrecognized tags are kept so writeTo can emit them again;
                        // storeUnknownField returns false on an end-group tag, which ends this
                        // message.
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {

                        version = input.readInt32();
                        break;
                    }
                    case 18: {
                        // counts how many consecutive entries carry tag 18, starting with the one
                        // just read, then rewinds so they can be read below; the array grows once
                        // per run rather than once per element.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        // new entries are appended to existing ones, so merging keeps earlier
                        // records: with 2 existing logs and a run of 3, the new array has length
                        // 5, the first 2 copied and indexes 2 to 4 read here.
                        int i = logs == null ? 0 : logs.length;
                        LogRecord2[] newArray =
                                new LogRecord2[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(
                                    logs, 0, newArray, 0, i);
                        }
                        // each element but the last is followed by reading the next tag, which
                        // belongs to the counted run; the last one leaves the next tag to the
                        // outer loop, since it may belong to another field.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] =
                                    new LogRecord2();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] =
                                new LogRecord2();
                        input.readMessage(newArray[i]);
                        logs = newArray;
                        break;
                    }
                    case 26: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        // same append scheme as field 2, applied to tag 26.
                        int i = extraLogs == null ? 0 : extraLogs.length;
                        LogRecord2[] newArray =
                                new LogRecord2[i + arrayLength];
                        if (i != 0) {
                            java.lang.System.arraycopy(
                                    extraLogs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] =
                                    new LogRecord2();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] =
                                new LogRecord2();
                        input.readMessage(newArray[i]);
                        extraLogs = newArray;
                        break;
                    }
                    case 34: {

                        clientId = input.readString();
                        break;
                    }
                    case 42: {
                        // a repeated occurrence of field 5 merges into the existing settings
                        // instead of replacing them, as protobuf does for singular message fields.
                        if (settings == null) {
                            settings = new ReportSettings();
                        }
                        input.readMessage(settings);
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize() {
            // starts from the size of the stored unknown fields; null array elements are skipped
            // here and in writeTo alike, so the computed size matches what is written.
            int size = super.computeSerializedSize();
            if (version != null) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, version);
            }
            if (logs != null && logs.length > 0) {
                for (int i = 0; i < logs.length; i++) {
                    LogRecord2 element = logs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            if (extraLogs != null && extraLogs.length > 0) {
                for (int i = 0; i < extraLogs.length; i++) {
                    LogRecord2 element = extraLogs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(3, element);
                    }
                }
            }
            if (clientId != null) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, clientId);
            }
            if (settings != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, settings);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // fields are written in field number order, and the unknown fields captured while
            // reading are appended last by super.writeTo.
            if (version != null) {
                output.writeInt32(1, version);
            }
            if (logs != null && logs.length > 0) {
                for (int i = 0; i < logs.length; i++) {
                    LogRecord2 element = logs[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (extraLogs != null && extraLogs.length > 0) {
                for (int i = 0; i < extraLogs.length; i++) {
                    LogRecord2 element = extraLogs[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (clientId != null) {
                output.writeString(4, clientId);
            }
            if (settings != null) {
                output.writeMessage(5, settings);
            }
            super.writeTo(output);
        }
    }

    /**
     * settings block of three optional scalars; a null field means unset and is neither sized nor
     * written.
     */
    final class ReportSettings extends
            ExtendableMessageNano<ReportSettings> {


        /**
         * optional bool enabled = 1;
         */
        public java.lang.Boolean enabled;

        /**
         * optional int32 count = 2;
         */
        public java.lang.Integer count;

        /**
         * optional int32 limit = 3;
         */
        public java.lang.Integer limit;

        public ReportSettings() {
            reset();
        }

        public ReportSettings reset() {
            enabled = null;
            count = null;
            limit = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        public ReportSettings readFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                // tags 8, 16 and 24 are fields 1, 2 and 3 with varint wire type 0; count and limit
                // are read as int32.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {

                        enabled = input.readBool();
                        break;
                    }
                    case 16: {

                        count = input.readInt32();
                        break;
                    }
                    case 24: {

                        limit = input.readInt32();
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (enabled != null) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, enabled);
            }
            if (count != null) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, count);
            }
            if (limit != null) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, limit);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            return readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (enabled != null) {
                output.writeBool(1, enabled);
            }
            if (count != null) {
                output.writeInt32(2, count);
            }
            if (limit != null) {
                output.writeInt32(3, limit);
            }
            super.writeTo(output);
        }
    }

    /**
     * one stored log record; LogStore fills data with compressed log bytes, extra with a checksum
     * of the raw bytes and timestamp with seconds.
     */
    final class LogRecord2 extends
            ExtendableMessageNano<LogRecord2> {


        /**
         * optional bytes data = 1;
         */
        public byte[] data;

        /**
         * optional bytes extra = 2;
         */
        public byte[] extra;

        /**
         * optional fixed64 timestamp = 3;
         */
        public java.lang.Long timestamp;

        public LogRecord2() {
            reset();
        }

        /**
         * shared zero-length array handed out by emptyArray; volatile so a thread that sees it
         * non-null also sees the finished array.
         */
        private static volatile LogRecord2[] _emptyArray;

        public static LogRecord2[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // double-checked locking: the second null check inside the lock stops two threads
                // that both passed the first check from creating separate arrays.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LogRecord2[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LogRecord2 readFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                // 10 is field 1 and 18 field 2, both length-delimited (wire type 2); 25 is field 3
                // with wire type 1, 3 << 3 | 1, read as eight fixed bytes.
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!super.storeUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {

                        // a later occurrence of the same field overwrites the earlier bytes rather
                        // than concatenating them.
                        data = input.readBytes();
                        break;
                    }
                    case 18: {

                        extra = input.readBytes();
                        break;
                    }
                    case 25: {

                        timestamp = input.readFixed64();
                        break;
                    }
                }
            }
        }

        public LogRecord2 reset() {
            data = null;
            extra = null;
            timestamp = null;
            unknownFieldData = null;
            cachedSize = -1;
            return this;
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (data != null) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(1, data);
            }
            if (extra != null) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(2, extra);
            }
            if (timestamp != null) {
                // a fixed64 always takes eight bytes plus its one-byte tag, whatever the timestamp
                // value.
                size += CodedOutputByteBufferNano
                        .computeFixed64Size(3, timestamp);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(
                CodedInputByteBufferNano input)
                throws java.io.IOException {
            return readFrom(input);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (data != null) {
                output.writeBytes(1, data);
            }
            if (extra != null) {
                output.writeBytes(2, extra);
            }
            if (timestamp != null) {
                output.writeFixed64(3, timestamp);
            }
            super.writeTo(output);
        }
    }
}
