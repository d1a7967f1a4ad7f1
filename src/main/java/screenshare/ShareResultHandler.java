/*
 * Completes a screen share after LiveClassService reports whether it started. It gets the
 * MediaProjection from the stored consent result, then either hands the projection to ScreenShare
 * and answers the page with success, or reports NotReadableError and stops sharing.
 */
package screenshare;

import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Answers the page once LiveClassService tells whether it started with the screen. */
public final class ShareResultHandler implements Function1 {
    public final ScreenShare screenShare;
    /**
     * The consent result; its result code is needed together with data to obtain the projection.
     */
    public final ActivityResult result;
    public final Intent data;

    public ShareResultHandler(ScreenShare screenShare, ActivityResult result, Intent data) {
        this.screenShare = screenShare;
        this.result = result;
        this.data = data;
    }

    @Override
    public final Object invoke(Object started) {
        ScreenShare share = this.screenShare;
        MediaProjection projection = null;
        // Only Boolean.TRUE counts as started; FALSE or anything else goes straight to the failure
        // branch.
        if (Boolean.TRUE.equals(started)) {
            try {
                projection = share.context.getSystemService(MediaProjectionManager.class).getMediaProjection(this.result.getResultCode(), this.data);
            } catch (RuntimeException e) {
                Log.w("LiveClassService", "no media projection", e);
            }
        }
        // The page left while the service started: nothing is shared.
        if (projection == null || share.pendingRequest == null) {
            // A projection obtained for a request that has since been dropped is stopped, so it is
            // not left running.
            if (projection != null) {
                projection.stop();
            }
            // The error is sent before stopSharing; if no request is waiting, answer sends
            // nothing.
            share.reportError("NotReadableError", "Could not start screen capture");
            share.stopSharing();
            return Unit.INSTANCE;
        }
        // Any earlier projection is stopped before it is replaced, so at most one stays open.
        if (share.projection != null) {
            share.projection.stop();
        }
        share.projection = projection;
        share.setActive(true);
        // Sends ok true with no data to the waiting id and then clears it.
        share.answer(true, null, null);
        return Unit.INSTANCE;
    }
}
