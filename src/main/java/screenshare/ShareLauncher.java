package screenshare;

import android.content.Intent;
import android.util.Log;

import capture.CaptureNeed;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.live.LiveClassService;

/** Starts LiveClassService for an approved screen share; the service answers the handler. */
public final class ShareLauncher {
    private ShareLauncher() {
    }

    public static void start(MainActivity context, ShareRequest request, ShareResultHandler callback) {
        // System audio comes with the projection; audio without it is the microphone.
        LiveClassService.startRequest = new CaptureNeed(0, request.audio && !request.system, request.screen);
        LiveClassService.startCallback = callback;
        try {
            context.startForegroundService(new Intent(context, LiveClassService.class));
        } catch (IllegalStateException e) {
            Log.w("LiveClassService", "could not start", e);
            LiveClassService.startCallback = null;
            callback.invoke(Boolean.FALSE);
        }
    }
}
