/*
 * Runs a foreground service whose notification and foreground service types follow a CaptureNeed
 * with microphone and screen flags. A start command calls updateForeground with the static
 * startRequest, which goes through startForegroundWith and falls back to narrower type masks when
 * the system refuses one. stopAll drops the foreground state and stops the service. Other code
 * shares static state with it: instance points at the live service, and startCallback gets one
 * Boolean saying whether screen capture started. shareStopListener runs when the notification's
 * stop-share action fires. startCallback is cleared before it is invoked, so each reply is
 * delivered at most once.
 */
package com.dorviria.classeh.live;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import app.dispatch.NoArgCallback;

import capture.CaptureNeed;
import capture.CaptureSource;

import com.dorviria.classeh.MainActivity;
import com.dorviria.classeh.R;

import java.util.List;
import java.util.Map;

/**
 * The foreground service that keeps the live class running behind an ongoing notification.
 * While the screen is shared, the notification offers a "stop share" action.
 */
public final class LiveClassService extends Service {

  /**
   * updateForeground starts with this need when the requested need is not needed and
   * resumeWhenSourcesAreIdle is true.
   */
  public static final CaptureNeed defaultRequest = new CaptureNeed(6, false, false);
  /**
   * It is set in onCreate and cleared only while it still points at this service, so an older
   * instance being torn down never clears a newer one.
   */
  public static LiveClassService instance;
  public static Function1 startCallback;
  private static final int NOTIFICATION_ID = 2170;
  private static final String CHANNEL_ID = "ch_live_class";
  private static final String ACTION_STOP_SHARE = "com.dorviria.classeh.live.STOP_SHARE";


  /**
   * MapsKt.getValue throws for a missing key, so each of these three maps must hold every
   * CaptureSource that buildNotification can receive.
   */
  public static final Object titleResIds = MapsKt.mapOf(new Pair(CaptureSource.LISTEN, Integer.valueOf(R.string.live_notification_title_listen)), new Pair(CaptureSource.MIC, Integer.valueOf(R.string.live_notification_title_mic)), new Pair(CaptureSource.SCREEN, Integer.valueOf(R.string.live_notification_title_screen)));


  public static final Object textResIds = MapsKt.mapOf(new Pair(CaptureSource.LISTEN, Integer.valueOf(R.string.live_notification_text_listen)), new Pair(CaptureSource.MIC, Integer.valueOf(R.string.live_notification_text_mic)), new Pair(CaptureSource.SCREEN, Integer.valueOf(R.string.live_notification_text_screen)));


  public static final Object categories = MapsKt.mapOf(new Pair(CaptureSource.LISTEN, "service"), new Pair(CaptureSource.MIC, "call"), new Pair(CaptureSource.SCREEN, "status"));

  /**
   * It is read on every start command except the stop-share action, so it must hold the wanted
   * need before the service is started.
   */
  public static CaptureNeed startRequest = new CaptureNeed(7, false, false);


  /**
   * It holds the need actually granted, which can be narrower than the one requested. It is null
   * when the service is not in the foreground.
   */
  public CaptureNeed currentRequest;
  /**
   * Being volatile, a listener written from another thread is seen by onStartCommand.
   */
  public static volatile NoArgCallback shareStopListener;

  @Override
  public final void onCreate() {
    super.onCreate();
    instance = this;
  }

  @Override
  public final void onDestroy() {
    currentRequest = null;
    if (instance == this) {
      instance = null;
    }
    // A caller still waiting for a screen reply is answered with false when the service goes away.
    Function1 callback = startCallback;
    if (callback != null) {
      startCallback = null;
      callback.invoke(Boolean.FALSE);
    }
    super.onDestroy();
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), ACTION_STOP_SHARE)) {
      NoArgCallback listener = shareStopListener;
      if (listener != null) {
        listener.invoke();
      }
      // After the listener runs, the service stops only if no need is currently in the foreground.
      if (this.currentRequest == null) {
        stopAll();
      }
    } else {
      // Passing true means an idle startRequest still brings the service up with defaultRequest.
      this.updateForeground(startRequest, true);
    }
    // START_NOT_STICKY tells the system not to recreate the service after it is killed.
    return START_NOT_STICKY;
  }

  @Override
  public final void onTaskRemoved(Intent rootIntent) {
    // Removing the app's task from recents ends the service and its notification.
    stopAll();
    super.onTaskRemoved(rootIntent);
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Tries the foreground service types from the widest to the narrowest and returns the need that
   * could be started, or null when none could.
   */
  public final CaptureNeed startForegroundWith(CaptureNeed initialNeed) {
    int sdk = Build.VERSION.SDK_INT;
    // Notification channels exist from Android O. Creating a channel whose id already exists does
    // not add a second one.
    if (sdk >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, this.getString(R.string.live_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
      channel.setDescription(this.getString(R.string.live_notification_channel_description));
      channel.setShowBadge(false);
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      manager.createNotificationChannel(channel);
    }
    boolean microphone = initialNeed.microphone;
    boolean screen = initialNeed.screen;
    List foregroundServiceTypes;
    // An idle need yields an empty list, so the loop is skipped and the method returns null.
    if (!initialNeed.isNeeded()) {
      foregroundServiceTypes = CollectionsKt.emptyList();
    } else if (sdk < Build.VERSION_CODES.Q) {
      // Before Q, startForeground takes no type, so a single placeholder 0 makes one attempt with
      // the need unchanged.
      foregroundServiceTypes = CollectionsKt.listOf(0);
    } else {
      int manifestUnion;
      if (screen) {
        manifestUnion = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK | ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
      } else {
        manifestUnion = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK;
      }
      // The microphone type exists only from Android R.
      if (microphone && sdk >= Build.VERSION_CODES.R) {
        manifestUnion |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
      }
      // The candidates are the full mask, the mask without projection, the mask without
      // microphone, then playback alone, with duplicates removed. For a screen-only need on R, the
      // union PLAYBACK|PROJECTION gives the list [PLAYBACK|PROJECTION, PLAYBACK].
      foregroundServiceTypes = CollectionsKt.distinct(ArraysKt.asList(new Integer[]{
        manifestUnion,
        manifestUnion & ~ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION,
        manifestUnion & ~ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
      }));
    }
    for (Object type : foregroundServiceTypes) {
      int element = ((Number) type).intValue();
      CaptureNeed requestedForegroundType;
      if (sdk < Build.VERSION_CODES.Q) {
        requestedForegroundType = initialNeed;
      } else {
        // The flags are recomputed from the mask being tried, so the returned need reports only
        // what was granted. On Q, below R, the microphone stays true without any microphone bit.
        boolean withScreen = screen && ((element & ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION) != 0);
        boolean withMicrophone = microphone &&
          (sdk < Build.VERSION_CODES.R || ((element & ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE) != 0));
        requestedForegroundType = new CaptureNeed(initialNeed.sources, withMicrophone, withScreen);
      }
      try {
        CaptureSource source;
        // Screen takes precedence over microphone, and microphone over listen, when choosing the
        // notification text.
        if (requestedForegroundType.screen) {
          source = CaptureSource.SCREEN;
        } else {
          source = requestedForegroundType.microphone ? CaptureSource.MIC : CaptureSource.LISTEN;
        }
        Notification notification = this.buildNotification(source);
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          ServiceCompat.Api34Impl.startForeground(this, NOTIFICATION_ID, notification, element);
        } else if (sdk >= Build.VERSION_CODES.Q) {
          ServiceCompat.Api29Impl.startForeground(this, NOTIFICATION_ID, notification, element);
        } else {
          this.startForeground(NOTIFICATION_ID, notification);
        }
        this.currentRequest = requestedForegroundType;
        return requestedForegroundType;
      } catch (Exception e) {
        Log.w("LiveClassService", "could not start in the foreground as " + element + " for " + initialNeed, e);
      }
    }
    return null;
  }

  /**
   * Builds a silent, ongoing notification that alerts only once and reopens MainActivity as
   * single-top when tapped. For SCREEN it adds a stop-share action that sends ACTION_STOP_SHARE
   * back to this service.
   */
  public final Notification buildNotification(CaptureSource source) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
    builder.mNotification.icon = R.drawable.ic_live_notification;
    builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(this.getString(((Number) MapsKt.getValue((Map) titleResIds, source)).intValue()));
    builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(this.getString(((Number) MapsKt.getValue((Map) textResIds, source)).intValue()));
    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
    builder.mSilent = true;
    builder.mCategory = (String) MapsKt.getValue((Map) categories, source);
    builder.mFgsDeferBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE;
    // Request codes 0 and 1 keep the activity and service PendingIntents distinct. FLAG_IMMUTABLE
    // is required for PendingIntents from Android S.
    builder.mContentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    if (source == CaptureSource.SCREEN) {
      PendingIntent stopAction = PendingIntent.getService(this, 1, new Intent(this, LiveClassService.class).setAction(ACTION_STOP_SHARE),
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      NotificationCompat.Action action = new NotificationCompat.Action(0, this.getString(R.string.live_notification_action_stop_share), stopAction);
      builder.mActions.add(action);
    }
    return builder.build();
  }

  public final void updateForeground(CaptureNeed request, boolean resumeWhenSourcesAreIdle) {
    CaptureNeed started;
    // An unchanged request without resume keeps the current foreground state and does not restart
    // it.
    if (Intrinsics.areEqual(request, this.currentRequest) && !resumeWhenSourcesAreIdle) {
      started = this.currentRequest;
    } else if (request.isNeeded()) {
      started = this.startForegroundWith(request);
    } else {
      started = resumeWhenSourcesAreIdle ? this.startForegroundWith(defaultRequest) : null;
    }
    // stopAll runs whenever nothing started, and also whenever the request is not needed, even if
    // defaultRequest has just started.
    if (started == null || !request.isNeeded()) {
      this.stopAll();
    }
    // Only screen requests answer startCallback. For example, if only PLAYBACK is accepted,
    // started.screen is false and the reply is false.
    if (request.screen) {
      Function1 reply = startCallback;
      if (reply == null) {
        return;
      }
      startCallback = null;
      reply.invoke(Boolean.valueOf(started != null && started.screen));
    }
  }

  public final void stopAll() {
    this.currentRequest = null;
    // STOP_FOREGROUND_REMOVE also removes the ongoing notification.
    this.stopForeground(STOP_FOREGROUND_REMOVE);
    this.stopSelf();
    if (instance == this) {
      instance = null;
    }
  }

}
