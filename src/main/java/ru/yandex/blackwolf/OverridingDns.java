/*
 * OkHttp Dns that can redirect host lookups. Depending on the override mode and the Http2Toggle,
 * it returns a single fixed address or falls back to the system resolver.
 */
package ru.yandex.blackwolf;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Dns;

import ru.yandex.blackwolf.features.Http2Toggle;

@Singleton
public class OverridingDns implements Dns {

    private final IntegerQualifier.IntegerProvider hostOverrideMode;
    private final Http2Toggle experimentState;

    @Inject
    public OverridingDns(IntegerQualifier.IntegerProvider hostOverrideMode, Http2Toggle experimentState) {
        this.hostOverrideMode = hostOverrideMode;
        this.experimentState = experimentState;
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        // Mode 1 is checked first and wins over the toggle. It sends every host to the address of
        // m.override.example, and getByAddress keeps the requested name on the result. If that
        // name fails to resolve, UnknownHostException propagates.
        if (hostOverrideMode.get() == 1) {
            return Collections.singletonList(InetAddress.getByAddress(s, InetAddress.getByName("m.override.example").getAddress()));
        } else if (s.equals("cloud-api.example")) {
            if (experimentState.getEnabled()) {
                // A literal IP address needs no DNS query. Other hosts, or this host with the
                // toggle off, fall through to Dns.SYSTEM.
                return Collections.singletonList(InetAddress.getByName("203.0.113.127"));
            }
        }
        return Dns.SYSTEM.lookup(s);
    }
}
