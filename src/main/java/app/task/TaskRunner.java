/*
 * Runs one of fifteen branches on a single target object, chosen by kind in run(). Most branches
 * act once and return. Three reschedule this same runner: the job loop resubmits itself to its
 * executor when a job throws, auto-scrolling reposts itself each animation frame while active, and
 * the polling default reposts itself every 1500 ms while the poller runs. The two extra
 * constructors fix the kind at 4 or 1.
 */
package app.task;

import apiclient.ApiConnection;
import apiclient.ApiManager;

import views.ViewHelpers;

import async.CompletionCallback;
import async.CompletionListener;
import async.ResultSource;

import fragments.DialogHost;
import fragments.FragmentController;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import locks.LockOwner;

import java.io.IOException;
import java.util.WeakHashMap;
import java.util.logging.Level;

import popup.OverflowPresenter;
import popup.PopupListView;

import polling.Poller;

import pending.PendingWork;

import scroll.AutoScroller;
import scroll.ScrollClamp;

import wakelock.TimedWakeLock;

import versions.VersionRegistry;

import clients.ApiClient;

import logging.JobLog;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0 to 13 reaches the polling default.
     */
    public final int kind;
    /**
     * Cast in run() to the type its kind expects; a mismatch throws ClassCastException.
     */
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Drains jobs until awaitNextJob, called under the runner's lock, returns null.
                while (true) {
                    JobRunner runner = (JobRunner) this.target;
                    Job job;
                    synchronized (runner) {
                        job = runner.awaitNextJob();
                    }
                    if (job == null) {
                        return;
                    }
                    JobQueue queue = job.queue;
                    Intrinsics.checkNotNull(queue);
                    // Timing and log lines are produced only when FINE logging is on. Otherwise
                    // startNanos stays -1 and is never read.
                    boolean isLoggable = JobRunner.LOGGER.isLoggable(Level.FINE);
                    long startNanos;
                    if (isLoggable) {
                        startNanos = System.nanoTime();
                        JobLog.log(job, queue, "starting");
                    } else {
                        startNanos = -1L;
                    }
                    try {
                        JobRunner.runJob(runner, job);
                    } catch (Throwable th) {
                        try {
                            // Let another thread keep draining the jobs before the failure propagates.
                            runner.backend.executor.execute(this);
                            // The finally runs as the throwable leaves run(), so the failed
                            // duration is still logged, and this thread's loop ends here.
                            throw th;
                        } finally {
                            if (isLoggable) {
                                JobLog.log(job, queue, "failed a run in " + JobLog.formatDuration(System.nanoTime() - startNanos));
                            }
                        }
                    }
                    if (isLoggable) {
                        JobLog.log(job, queue, "finished run in " + JobLog.formatDuration(System.nanoTime() - startNanos));
                    }
                }
            case 1:
                Object lock = ((LockOwner) this.target).lock;
                return;
            case 2:
                ((ApiConnection) this.target).runPending();
                return;
            case 3:
                // The target's payload is cast to an ApiConnection, and its client is disconnected
                // with a reason naming the client's class.
                ApiClient client = ((ApiConnection) ((VersionRegistry) this.target).payload).client;
                String reason = client.getClass().getName() + " disconnecting because it was signed out.";
                client.disconnect(reason);
                return;
            case 4:
                throw null;
            case 5:
                AutoScroller autoScroller = (AutoScroller) this.target;
                PopupListView targetView = autoScroller.targetView;
                ScrollClamp clamp = autoScroller.scroller;
                // Each pass scrolls the list one step and reposts itself for the next frame. It
                // stops once the ramp-down window after stopTime has passed, or when
                // shouldAnimate() returns false.
                if (autoScroller.animating) {
                    // A reset restarts the ramp from now. stopTime of -1 marks it as not stopping,
                    // and lastTime is set so the first delta is measured from this moment.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        clamp.startTime = startTime;
                        clamp.stopTime = -1L;
                        clamp.lastTime = startTime;
                        clamp.stopValue = 0.5f;
                    }
                    if (clamp.stopTime > 0) {
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        if (now > clamp.stopTime + clamp.rampDownDuration) {
                            autoScroller.animating = false;
                            return;
                        }
                    }
                    if (!autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                        return;
                    }
                    // A single ACTION_CANCEL is sent to the target view, so its own touch handling
                    // ends before scrolling takes over.
                    if (autoScroller.needsCancel) {
                        autoScroller.needsCancel = false;
                        long uptime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        targetView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    // A lastTime of 0 means the ramp was never started, so no elapsed time can be
                    // computed.
                    if (clamp.lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    float value = clamp.valueAt(currentTime);
                    long elapsed = currentTime - clamp.lastTime;
                    clamp.lastTime = currentTime;
                    // The factor 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                    // example, v=0.5, 16 ms elapsed and velocity 2 give a delta of 32, truncated
                    // to int.
                    int delta = (int) (elapsed * ((value * 4.0f) + (((-4.0f) * value) * value)) * clamp.velocity);
                    autoScroller.targetList.scrollListBy(delta);
                    WeakHashMap viewMap = ViewHelpers.viewMap;
                    targetView.postOnAnimation(this);
                    return;
                }
                return;
            case 6:
                TimedWakeLock wakeLock = (TimedWakeLock) this.target;
                // Under the lock, a held wake lock is released fully. If it still reports held,
                // the count is forced to one and released once more.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag) + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        wakeLock.releaseAll();
                        if (wakeLock.isHeld()) {
                            wakeLock.refCount = 1;
                            wakeLock.release();
                        }
                    }
                }
                return;
            case 7:
                CompletionListener listener = (CompletionListener) this.target;
                // The callback runs while holding the listener's lock.
                synchronized (listener.lock) {
                    ((CompletionCallback) listener.callback).onComplete();
                }
                return;
            case 8:
                DialogHost dialogHost = (DialogHost) this.target;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            case 9:
                FragmentController controller = (FragmentController) this.target;
                controller.executePending(true);
                return;
            case 10:
                PopupListView popupList = (PopupListView) this.target;
                // Clears hoverResolver first, so drawableStateChanged() runs with it unset.
                popupList.hoverResolver = null;
                popupList.drawableStateChanged();
                return;
            case 11:
                SearchView.SearchAutoComplete searchField = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is requested only while a request is pending, and the request is
                // then cleared, so later runs do nothing.
                if (searchField.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchField, 0);
                    searchField.mHasPendingShowSoftInputRequest = false;
                    return;
                }
                return;
            case 12:
                ActionMenuView menuView = ((Toolbar) this.target).mMenuView;
                // Nothing happens when the toolbar has no menu view yet or the menu view has no
                // presenter.
                if (menuView != null) {
                    OverflowPresenter presenter = menuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
            case 13:
                // Fails the source with a TIMEOUT IOException. The warning is logged only when
                // trySetException returns true.
                if (((ResultSource) this.target).trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            default:
                // Polls once, then reposts this same runnable 1500 ms later while the poller's
                // running flag is set. Once the flag is cleared, the cycle ends after this poll.
                Poller.poll((Poller) this.target);
                if (((Poller) this.target).running) {
                    ((Poller) this.target).handler.postDelayed(this, 1500L);
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind 4 and stores only the pending work as target; the manager is not kept.
     */
    public TaskRunner(ApiManager manager, PendingWork target) {
        this.kind = 4;
        this.target = target;
    }

    /**
     * Fixes kind 1 regardless of the int argument.
     */
    public TaskRunner(LockOwner target, int ignoredKind) {
        this.kind = 1;
        this.target = target;
    }
}
