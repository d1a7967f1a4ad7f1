// Stand-in for Firebase's datatransport registrar: each factory is the transport context of its destination.
package com.google.firebase.datatransport;

import backend.ContextFactory;
import container.ComponentLookup;

public final class TransportRegistrar {
    public static Object cctTransport(ComponentLookup lookup) {
        return ContextFactory.newBuilder().setBackendName("cct").build();
    }

    public static Object legacyTransport(ComponentLookup lookup) {
        return ContextFactory.newBuilder().setBackendName("cct-legacy").build();
    }

    // The plain factory, on the legacy destination.
    public static Object defaultTransport(ComponentLookup lookup) {
        return legacyTransport(lookup);
    }
}
