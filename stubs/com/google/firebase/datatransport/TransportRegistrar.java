// Stand-in for Firebase's datatransport registrar: each factory is the transport context of its destination.
package com.google.firebase.datatransport;

import backend.ContextFactory;
import container.ComponentLookup;

public final class TransportRegistrar {
    // The CCT destination.
    public static Object a(ComponentLookup lookup) {
        return ContextFactory.newBuilder().setBackendName("cct").build();
    }

    // The legacy CCT destination.
    public static Object b(ComponentLookup lookup) {
        return ContextFactory.newBuilder().setBackendName("cct-legacy").build();
    }

    // The plain factory, on the legacy destination.
    public static Object c(ComponentLookup lookup) {
        return b(lookup);
    }
}
