/*
 * Creates and parses ProtoModels.Record messages. The three overrides from MessageSerializer all
 * call newMessage or parseMessage, so the record type is set in one place.
 */
package com.yandex.metrica.impl.objects;

import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public class ProtoSerializer extends MessageSerializer {
    public ProtoModels.Record newMessage() {
        return new ProtoModels.Record();
    }

    /**
     * Parse errors come out as the IOException that parseFrom throws.
     */
    public ProtoModels.Record parseMessage(byte[] bytes) throws IOException {
        return ProtoModels.Record.parseFrom(bytes);
    }

    @Override
    public MessageNano newMessageNano() {
        return newMessage();
    }

    @Override
    public Object parseMessageObject(byte[] bytes) throws IOException {
        return parseMessage(bytes);
    }

    @Override
    public Object newMessageObject() {
        return newMessage();
    }
}
