// Stand-in for Firebase's installations registrar: the install-id client over the app Context.
package com.google.firebase.installations;

import android.content.Context;

import components.ComponentKey;
import container.ComponentLookup;
import setup.Initializer;

public final class FirebaseInstallationsRegistrar {
    public static Object installations(ComponentLookup lookup) {
        return new Initializer((Context) lookup.getAll(ComponentKey.of(Context.class)).iterator().next());
    }
}
