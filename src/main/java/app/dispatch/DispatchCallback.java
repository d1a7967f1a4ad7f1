/*
 * Runs several unrelated single-argument callbacks through one Function1, where kind picks the
 * branch and target and argument carry the captured state. The branches store a string in
 * preferences, cancel a posted block, and attach a WebView to screen sharing. Others turn a
 * CallResult into a bridge reply or error, or answer a permission query with a granted/enabled
 * map. The rest post a body over HTTP and return the status code, or hand a session task outcome
 * to a worker's executor. Most branches return Unit, but kind 0 returns null and kind 5 returns an
 * Integer.
 */
package app.dispatch;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;

import android.util.Log;
import android.webkit.WebView;

import androidx.datastore.preferences.core.MutablePreferences;

import screenshare.ScreenShare;

import com.dorviria.classeh.MainActivity;

import java.io.IOException;
import java.util.Map;

import net.Http;

import bridge.BridgeHost;

import app.jsbridge.BridgeMessage;
import reply.ReplyJson;
import app.jsbridge.ShareReplyScript;

import result.CallFailure;
import result.CallResult;
import result.CallSuccess;
import app.actions.PermissionActionHandler;

import session.SessionTask;
import session.SessionWorker;

import tasks.SessionTaskRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

/**
 * One callback class for several unrelated callbacks; {@link #kind} selects which one runs.
 */
public final class DispatchCallback implements Function1 {
  /**
   * Values 0 to 5 select the branches in invoke, and any other value runs the session worker
   * branch. target and argument must have the types that branch casts them to.
   */
  public final int kind;
  public final Object target;
  public final Object argument;

  public DispatchCallback(int kind, Object target, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final Object invoke(Object value) {
    Unit unit = Unit.INSTANCE;
    switch (kind) {
      case 0: {
        StoredValue store = (StoredValue) target;
        String stored = (String) argument;
        MutablePreferences prefs = (MutablePreferences) value;
        // The key is written before onStored runs, so the store sees preferences that already hold
        // the new string.
        prefs.set(StoredValue.KEY, stored);
        store.onStored(prefs, stored);
        return null;
      }
      case 1: {
        // cancels the pending delayed runnable
        h2.d_2 context = (h2.d_2) target;
        B.a_2 block = (B.a_2) argument;
        context.d.removeCallbacks(block);
        return unit;
      }
      case 2: {
        MainActivity activity = (MainActivity) target;
        String shareArgument = (String) argument;
        WebView view = (WebView) value;
        // Any Throwable from screen sharing is only logged, so a failed attach never reaches the
        // caller of invoke.
        try {
          ScreenShare screenShare = activity.screenShare;
          screenShare.attach(view, shareArgument);
        } catch (Throwable e) {
          Log.w("MainActivity", "no screen share", e);
        }
        return unit;
      }
      case 3: {
        BridgeHost bridge = (BridgeHost) target;
        String id = ((BridgeMessage) argument).id;
        CallResult result = (CallResult) value;
        // A success is built into a reply and posted through bridge.mainThread. A failure goes to
        // sendError with its message. Any other CallResult subtype throws
        // NoWhenBranchMatchedException.
        if (result instanceof CallSuccess) {
          String message = ReplyJson.build(id, true, ((CallSuccess) result).value, null, 8);
          bridge.mainThread.invoke(new ShareReplyScript(bridge, id, message));
        } else {
          if (!(result instanceof CallFailure)) {
            throw new NoWhenBranchMatchedException();
          }
          bridge.sendError(id, ((CallFailure) result).message);
        }
        return unit;
      }
      case 4: {
        // The map is delivered as a CallSuccess to another DispatchCallback, whose own kind
        // decides where it goes.
        DispatchCallback reply = (DispatchCallback) target;
        PermissionActionHandler query = (PermissionActionHandler) argument;
        Boolean granted = (Boolean) value;
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("granted", granted);
        // enabled is read by calling query.second at reply time. A granted value of true yields
        // the map {granted=true, enabled=<value returned then>}.
        Object enabled = ((NoArgCallback) query.second).invoke();
        pairs[1] = new Pair("enabled", enabled);
        Map map = MapsKt.mapOf(pairs);
        reply.invoke(new CallSuccess(map));
        return unit;
      }
      case 5: {
        String url = (String) argument;
        String installId = (String) target;
        String body = (String) value;
        int code;
        try {
          Request.Builder builder = new Request.Builder();
          builder.url(url);
          builder.header("X-Install-Id", installId);
          builder.method("POST", RequestBody.Companion.create(body, Http.MEDIA_TYPE));
          Request request = builder.build();
          OkHttpClient client = (OkHttpClient) Http.CLIENT.getValue();
          // execute blocks the calling thread until the response arrives, so this branch must not
          // run where blocking is disallowed.
          Response response = new RealCall(client, request, false).execute();
          try {
            code = response.code();
          } catch (Throwable e) {
            CloseableKt.closeFinally(response, e);
            throw e;
          }
          response.close();
        } catch (Exception e) {
          // Only IOException and IllegalArgumentException become -1. IllegalArgumentException
          // includes a malformed url rejected by builder.url. Every other exception propagates.
          if (!(e instanceof IOException) && !(e instanceof IllegalArgumentException)) {
            throw e;
          }
          code = -1;
        }
        // Any HTTP status is returned unchanged, so a 404 response yields 404 and not -1.
        return code;
      }
      default: {
        SessionWorker worker = (SessionWorker) target;
        SessionTask task = (SessionTask) argument;
        boolean outcome = (Boolean) value;
        // The outcome is handed to the worker's executor, so invoke returns before the task runs.
        worker.executor.execute(new SessionTaskRunnable(worker, task, outcome));
        return unit;
      }
    }
  }

  /**
   * Posts the body it is invoked with to {@code url} with the install id header; the result is the
   * HTTP status code, or -1 when the request failed.
   */
  public DispatchCallback(String url, String installId) {
    // url is kept in argument and installId in target, matching the casts in the kind 5 branch.
    kind = 5;
    argument = url;
    target = installId;
  }
}
