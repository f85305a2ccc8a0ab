/*
 * Stand-in for com.yandex.metrica.impl.objects.ProtoModels of the maker's analytics SDK (not served).
 * Written from ProtoSerializer, its one user: the Record message with its constructor and parseFrom.
 * No caller reads a field, so Record declares none; parsing skips every field it meets.
 */
package com.yandex.metrica.impl.objects;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ProtoModels {

    final class Record extends MessageNano {

        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }

        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }
}
