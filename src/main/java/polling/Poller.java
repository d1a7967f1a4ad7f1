package polling;

import android.os.Handler;

import app.task.TaskRunner;

/** Runs a check on its handler now and then every 1.5 s, from start until stop. */
public final class Poller {
    public final Handler handler;
    public final Runnable check;
    public final TaskRunner loop = new TaskRunner(-1, this);
    public boolean running;

    public Poller(Handler handler, Runnable check) {
        this.handler = handler;
        this.check = check;
    }

    public static void poll(Poller poller) {
        poller.check.run();
    }

    public void start() {
        if (running) return;
        running = true;
        handler.post(loop);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }
}
