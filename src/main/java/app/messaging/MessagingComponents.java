/*
 * Implements several callback interfaces in one class, and the int kind changes behavior only in
 * unwrapTask and createComponent. apply turns stored transport rows into built contexts.
 * unwrapTask turns a completed pending result carrying a Bundle into a registration string or an
 * IOException. applyWindowInsets pads a view from system insets, and createComponent supplies
 * executors, transports, installations or a user-agent builder to a component lookup.
 */
package app.messaging;

import setup.Initializer;

import views.InsetsImpl;
import views.InsetsListener;
import views.WindowInsetsWrapper;

import async.PendingResult;
import async.ResultContinuation;
import async.ResultExecutionException;

import components.ComponentFactory;
import components.ComponentKey;

import container.ComponentLookup;

import executors.MainThreadExecutor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.dorviria.classeh.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledExecutorService;

import backend.ContextFactory;

import app.download.ContextBuilder;

import codec.PriorityCodec;

import eventstore.DbFunction;

import geometry.EdgeInsets;

import versions.UserAgentBuilder;
import versions.VersionEntry;
import versions.VersionRegistry;

public final class MessagingComponents implements FeatureCheck, ComponentFactory, ResultContinuation, InsetsListener, DbFunction {
    /**
     * Picks the branch in unwrapTask and createComponent; values with no case take the default
     * branch.
     */
    public final int kind;

    public MessagingComponents(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object rawDb) {
        SQLiteDatabase db = (SQLiteDatabase) rawDb;
        // The join keeps only contexts that at least one event row references, and distinct
        // removes the repeats the join produces when several events share a context.
        Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        // The finally block closes the cursor even when decoding a row throws. With no matching
        // rows, an empty list is returned.
        try {
            ArrayList contexts = new ArrayList();
            while (cursor.moveToNext()) {
                ContextBuilder builder = ContextFactory.newBuilder();

                builder.setBackendName(cursor.getString(1));
                int priority = cursor.getInt(2);
                builder.priority = PriorityCodec.decode(priority);

                String extras = cursor.getString(3);
                // Extras are stored as Base64 text. A null column stays null rather than becoming
                // an empty array.
                builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                contexts.add(builder.build());
            }
            return contexts;
        } finally {
            cursor.close();
        }
    }

    @Override
    public Object unwrapTask(PendingResult pendingResult) throws IOException {
        Object result;
        switch (this.kind) {
            case 17:
                return 403;
            case 18:
                return -1;
            default:
                // State is read under the result's lock, with checks in a fixed order. An
                // incomplete result throws IllegalStateException, a canceled one throws
                // CancellationException, an IOException is rethrown unchanged, any other exception
                // is wrapped, and only then is the result taken.
                synchronized (pendingResult.lock) {
                    if (pendingResult.complete) {
                        if (pendingResult.canceled) {
                            throw new CancellationException("Task is already canceled.");
                        }
                        if (!IOException.class.isInstance(pendingResult.exception)) {
                            Exception exc = pendingResult.exception;
                            if (exc != null) {
                                throw new ResultExecutionException(exc);
                            }
                            result = pendingResult.result;
                        } else {
                            throw IOException.class.cast(pendingResult.exception);
                        }
                    } else {
                        throw new IllegalStateException("Task is not yet complete");
                    }
                }
                // The Bundle is examined outside the lock. A registration id wins, then the
                // unregistered value. Otherwise the error key decides the exception, with "RST"
                // mapped to INSTANCE_ID_RESET, and a bundle with none of the three keys is logged
                // and reported as SERVICE_NOT_AVAILABLE.
                Bundle bundle = (Bundle) result;
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                String registrationId = bundle.getString("registration_id");
                if (registrationId == null) {
                    registrationId = bundle.getString("unregistered");
                    if (registrationId == null) {
                        String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return registrationId;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets) {
        long[] intervals = MainActivity.intervals;
        InsetsImpl impl = insets.impl;
        EdgeInsets paddingInsets = impl.getInsets(647);
        EdgeInsets bottomInsets = impl.getInsets(8);
        // The bottom padding is the larger of the two inset sets' bottom values. For example,
        // bottoms of 0 and 48 give 48. The consumed constant is returned instead of the incoming
        // insets.
        view.setPadding(paddingInsets.left, paddingInsets.top, paddingInsets.right, Math.max(paddingInsets.bottom, bottomInsets.bottom));
        return WindowInsetsWrapper.CONSUMED;
    }

    @Override
    public Object createComponent(ComponentLookup lookup) {
        // Kinds 8 to 15 each return an executor, transport or installations instance from the
        // registrars. Every other kind builds a user-agent builder from all registered
        // VersionEntry components.
        switch (this.kind) {
            case 8:
                return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();
            case 9:
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get();
            case 10:
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get();
            case 11:
                return MainThreadExecutor.INSTANCE;
            case 12:
                return TransportRegistrar.defaultTransport(lookup);
            case 13:
                return TransportRegistrar.legacyTransport(lookup);
            case 14:
                return TransportRegistrar.cctTransport(lookup);
            case 15:
                return FirebaseInstallationsRegistrar.installations(lookup);
            default:
                Set entries = lookup.getAll(ComponentKey.of(VersionEntry.class));
                VersionRegistry registry = VersionRegistry.instance;
                if (registry == null) {
                    // Lazily create the shared registry under the class lock.
                    synchronized (VersionRegistry.class) {
                        // The second read inside the lock keeps two threads that both saw null
                        // from each installing a separate registry.
                        registry = VersionRegistry.instance;
                        if (registry == null) {
                            registry = new VersionRegistry(0);
                            VersionRegistry.instance = registry;
                        }
                    }
                }
                return new UserAgentBuilder(entries, registry);
        }
    }

    /**
     * Sets kind 20, which has no case in unwrapTask or createComponent, so both use their default
     * branch. The owner argument is not stored.
     */
    public MessagingComponents(Initializer owner) {
        this.kind = 20;
    }
}
