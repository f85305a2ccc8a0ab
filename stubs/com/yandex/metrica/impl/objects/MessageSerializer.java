/*
 * Stand-in for com.yandex.metrica.impl.objects.MessageSerializer of the maker's analytics SDK (not served).
 * Written from its one subclass in the source (ProtoSerializer, which overrides these three): makes and
 * parses one protobuf-nano message type, typed and untyped.
 */
package com.yandex.metrica.impl.objects;

import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public abstract class MessageSerializer {

    public abstract MessageNano newMessageNano();

    public abstract Object parseMessageObject(byte[] bytes) throws IOException;

    public abstract Object newMessageObject();
}
