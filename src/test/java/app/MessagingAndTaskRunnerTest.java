/*
 * Robolectric tests for MessagingComponents and TaskRunner, where an integer argument selects each
 * instance's behaviour. The tests cover unwrapping registration results, building components from
 * a lookup, reading transport contexts from SQLite and applying window insets. They also cover a
 * job queue, auto-scroll, a wake lock, a timeout, an API connection and a poller. The failure and
 * bundle helpers turn an outcome into one comparable string.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.*;
import android.graphics.Insets;
import android.os.*;
import android.view.*;
import app.messaging.MessagingComponents;
import app.task.*;
import async.*;
import backend.ContextFactory;
import codec.Priority;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import polling.Poller;
import popup.PopupListView;
import scroll.AutoScroller;
import setup.Initializer;
import versions.*;
import wakelock.TimedWakeLock;

@RunWith(RobolectricTestRunner.class)
public class MessagingAndTaskRunnerTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Completes a PendingResult with the value, or fails it when the value is an Exception, then
     * unwraps it with kind 20. The outcome becomes "returned X" or "ExceptionName:message", so
     * each assertion compares a single string.
     */
    static String failure(Object value) {
        PendingResult r = new PendingResult();
        if (value instanceof Exception) r.trySetException((Exception) value); else r.trySetResult(value);
        try { return "returned " + new MessagingComponents(20).unwrapTask(r); } catch (Exception e) { return e.getClass().getSimpleName() + ":" + e.getMessage(); }
    }

    static Bundle bundle(String key, String value) { Bundle b = new Bundle(); b.putString(key, value); return b; }

    @Test public void tokenComesFromTheRegistrationAndKeepsItsRules() throws Exception {
        Initializer init = new Initializer(ctx);
        String token = (String) new MessagingComponents(init).unwrapTask(init.register());
        assertTrue(token.length() > 8);
        // A second Initializer over the same context registers to the same token, so the token
        // must persist across instances.
        assertEquals(token, new MessagingComponents(init).unwrapTask(new Initializer(ctx).register()));
        // Kinds 17 and 18 return fixed values whatever their argument is.
        assertEquals(403, new MessagingComponents(17).unwrapTask(null));
        assertEquals(-1, new MessagingComponents(18).unwrapTask(null));
        // An "unregistered" entry is returned as is, and error RST becomes INSTANCE_ID_RESET while
        // TOO_MANY passes through. A bundle with neither key, like a null result, becomes
        // SERVICE_NOT_AVAILABLE.
        assertEquals("returned gone", failure(bundle("unregistered", "gone")));
        assertEquals("IOException:INSTANCE_ID_RESET", failure(bundle("error", "RST")));
        assertEquals("IOException:TOO_MANY", failure(bundle("error", "TOO_MANY")));
        assertEquals("IOException:SERVICE_NOT_AVAILABLE", failure(bundle("other", "x")));
        assertEquals("IOException:SERVICE_NOT_AVAILABLE", failure(null));
        // An IOException comes out unchanged, while other exceptions are wrapped in
        // ResultExecutionException.
        assertEquals("IOException:net", failure(new IOException("net")));
        assertTrue(failure(new IllegalStateException("x")).startsWith("ResultExecutionException"));
        // A result that never finished throws IllegalStateException. Once marked complete and
        // canceled, it throws CancellationException instead.
        PendingResult r = new PendingResult();
        assertThrows(IllegalStateException.class, () -> new MessagingComponents(20).unwrapTask(r));
        r.complete = r.canceled = true;
        assertThrows(CancellationException.class, () -> new MessagingComponents(20).unwrapTask(r));
    }

    @Test public void componentsComeFromTheirRegistrars() {
        VersionEntry entry = new VersionEntry("fire-core", "21.0");
        // The lookup answers VersionEntry requests with the one entry and every other key with the
        // context.
        container.ComponentLookup lookup = key -> key.equals(components.ComponentKey.of(VersionEntry.class)) ? Set.of(entry) : Set.of(ctx);
        Object bg = new MessagingComponents(8).createComponent(lookup);
        // Kind 8 hands back the same object on each call, while kinds 9 and 10 each build their
        // own.
        assertSame(bg, new MessagingComponents(8).createComponent(lookup));
        assertNotSame(new MessagingComponents(9).createComponent(lookup), new MessagingComponents(10).createComponent(lookup));
        assertSame(executors.MainThreadExecutor.INSTANCE, new MessagingComponents(11).createComponent(lookup));
        // Kinds 12 and 14 differ only in the backend name given to the ContextFactory.
        assertEquals("cct-legacy", ((ContextFactory) new MessagingComponents(12).createComponent(lookup)).backendName);
        assertEquals("cct", ((ContextFactory) new MessagingComponents(14).createComponent(lookup)).backendName);
        assertTrue(new MessagingComponents(15).createComponent(lookup) instanceof Initializer);
        // Kind 20 joins each version entry as name/version into the user agent, and the instance
        // from kind 3 shares its registry.
        UserAgentBuilder a = (UserAgentBuilder) new MessagingComponents(20).createComponent(lookup);
        assertEquals("fire-core/21.0", a.userAgent);
        assertSame(a.registry, ((UserAgentBuilder) new MessagingComponents(3).createComponent(lookup)).registry);
    }

    @Test public void applyListsEachContextWithEventsOnceAndClosesTheCursor() {
        SQLiteCursor[] last = new SQLiteCursor[1];
        // The cursor factory remembers the last cursor opened, so the test can check that apply
        // closes it both on success and on failure.
        SQLiteDatabase db = SQLiteDatabase.create((d, driver, table, query) -> last[0] = new SQLiteCursor(driver, table, query));
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        // Context 3 has no events, so only contexts 1 and 2 should come back. Context 1 must
        // appear once even though two events point at it.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'AQI='), (2, 'log', 1, NULL), (3, 'idle', 0, NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        List<?> found = (List<?>) new MessagingComponents(0).apply(db);
        assertEquals(2, found.size());
        for (Object o : found) {
            ContextFactory c = (ContextFactory) o;
            // Stored priority 2 maps to HIGHEST and 1 to VERY_LOW. The extras text AQI= comes back
            // as bytes {1, 2}, and NULL extras stay null.
            if (c.backendName.equals("cct")) { assertEquals(Priority.HIGHEST, c.priority); assertArrayEquals(new byte[] {1, 2}, c.extras); }
            else { assertEquals("log", c.backendName); assertEquals(Priority.VERY_LOW, c.priority); assertNull(c.extras); }
        }
        assertTrue(last[0].isClosed());
        // A stored priority of 7 has no matching Priority, so apply must throw and still close its
        // cursor.
        db.execSQL("UPDATE transport_contexts SET priority = 7 WHERE _id = 2");
        assertThrows(IllegalArgumentException.class, () -> new MessagingComponents(0).apply(db));
        assertTrue(last[0].isClosed());
        db.close();
    }

    @Test public void insetsPadTheViewAndAreConsumed() {
        View v = new View(ctx);
        views.ViewHelpers.setOnApplyWindowInsetsListener(v, new MessagingComponents(0));
        // Status-bar insets of left 5 and top 24 plus a navigation-bar bottom of 48 become the
        // view's padding, and the insets are reported consumed.
        WindowInsets.Builder b = new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(5, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48));
        assertTrue(v.dispatchApplyWindowInsets(b.build()).isConsumed());
        assertEquals(Arrays.asList(5, 24, 0, 48), Arrays.asList(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()));
        // With an ime bottom inset of 300 added, the bottom padding becomes 300 instead of 48.
        v.dispatchApplyWindowInsets(b.setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build());
        assertEquals(300, v.getPaddingBottom());
        assertFalse(new MessagingComponents(0).isEnabled());
    }

    @Test public void jobRunnerRunsJobsAgainAndPastAFailure() throws Exception {
        JobQueue q = new JobQueue(new JobRunner(), "q");
        CountDownLatch done = new CountDownLatch(3);
        List<String> names = Collections.synchronizedList(new ArrayList<>());
        // The first job throws, and the runner must carry on so the second job still gets both of
        // its runs.
        q.schedule(new Job("boom") { public long runOnce() { done.countDown(); throw new IllegalStateException("boom"); } }, 0);
        // Returning 1_000_000L asks for another run, which must arrive within the 5 second wait,
        // and -1 ends the job. Both recorded thread names equal the job name.
        q.schedule(new Job("twice") { int n; public long runOnce() {
            names.add(Thread.currentThread().getName()); done.countDown(); return ++n < 2 ? 1_000_000L : -1; } }, 0);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("twice", "twice"), names);
    }

    @Test public void autoScrollRampsAndStops() {
        int[] scrolled = {0};
        boolean[] canScroll = {true};
        PopupListView list = new PopupListView(ctx) {
            @Override public boolean canScrollList(int d) { return canScroll[0]; }
            @Override public void scrollListBy(int y) { scrolled[0] += y; }
        };
        AutoScroller s = new AutoScroller(list);
        s.scroller.velocity = 2f;
        s.animating = s.needsReset = true;
        TaskRunner frame = new TaskRunner(5, s);
        // The scroll total is checked only after a second frame, 250 ms of clock time after the
        // first.
        frame.run();
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        frame.run();
        assertEquals(375, scrolled[0]); // value 0.25 -> factor 0.75, 250 ms at velocity 2
        // Once the list reports it cannot scroll, the next frame ends the animation.
        canScroll[0] = false;
        frame.run();
        assertFalse(s.animating);
        s.animating = true; canScroll[0] = true;
        // A 10 ms ramp-down whose stop time was 20 ms ago is already over. The frame therefore
        // stops without scrolling, and the total stays at 375.
        s.scroller.rampDownDuration = 10;
        s.scroller.stopTime = SystemClock.uptimeMillis() - 20;
        frame.run();
        assertFalse(s.animating);
        assertEquals(375, scrolled[0]);
    }

    @Test public void otherKindsWorkOnTheirTargets() {
        TimedWakeLock lock = new TimedWakeLock(ctx, "t");
        // Two tags each hold the lock; kind 6 must release every hold, leaving the underlying wake
        // lock free as well.
        lock.acquire("a", 60_000); lock.acquire("b", 60_000);
        new TaskRunner(6, lock).run();
        assertFalse(lock.isHeld() || lock.wakeLock.isHeld());
        ResultSource source = new ResultSource();
        // After kind 13 runs twice on the source, its task holds an exception that unwraps as
        // IOException TIMEOUT.
        new TaskRunner(13, source).run();
        new TaskRunner(13, source).run();
        assertEquals("IOException:TIMEOUT", failure(source.task.exception));
        List<String> said = new ArrayList<>();
        apiclient.ApiConnection conn = new apiclient.ApiConnection(said::add);
        conn.queued.add(() -> said.add("queued"));
        // Kind 2 runs the connection's queued actions, so "queued" is said first. Kind 3, with a
        // sign-out registry holding that connection, then reports the disconnect through the same
        // sink.
        new TaskRunner(2, conn).run();
        VersionRegistry signOut = new VersionRegistry(1);
        signOut.payload = conn;
        new TaskRunner(3, signOut).run();
        assertEquals("queued", said.get(0));
        assertTrue(said.get(1).endsWith(" disconnecting because it was signed out."));
    }

    @Test public void pollerPollsEveryOneAndAHalfSecondsUntilStopped() {
        int[] polls = {0};
        Poller poller = new Poller(new Handler(Looper.getMainLooper()), () -> polls[0]++);
        poller.start();
        // At 1.5 s intervals, 3 seconds of looper time give 3 polls, so the first poll runs as
        // soon as the poller starts.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(3, polls[0]);
        // After stop nothing more is posted, so another 3 seconds add no polls.
        poller.stop();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(3, polls[0]);
    }
}
