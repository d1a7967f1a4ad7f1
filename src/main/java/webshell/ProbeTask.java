package webshell;

import com.dorviria.classeh.MainActivity;

import app.bridge2.ShellCommandHandler;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.net.HttpURLConnection;
import java.net.URL;
import kotlin.Unit;

/** After a page finished, checks that its server still answers and reports the result as a connectivity change. */
public final class ProbeTask implements Function2, Runnable {
    public final String url;
    public final MainActivity activity;
    public final int kind;
    public Object job;
    public boolean reachable;

    public ProbeTask(String url, MainActivity activity, Continuation continuation, int kind) {
        this.url = url;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object job, Object continuation) {
        this.job = job;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            // Any HTTP answer, even an error status, means the network is there.
            this.reachable = connection.getResponseCode() > 0;
            connection.disconnect();
        } catch (Exception e) {
            this.reachable = false;
        }
        if (!Thread.currentThread().isInterrupted()) {
            this.activity.handler.post(this);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        // The probe is stale when another page has finished since.
        if (this.activity.probeJob == this.job) {
            new ShellCommandHandler(0, this.activity).emit(this.reachable, null);
        }
    }
}
