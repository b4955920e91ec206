/*
 * Hosts the Flutter UI and connects it to native features by registering channels on the engine's
 * messenger for tracking, map trace, PDF, sign-in and a local position stream. Flutter replies
 * that must wait for another screen or a permission dialog are kept in the callback fields and
 * completed later from onActivityResult or onRequestPermissionsResult, then cleared so each is
 * answered once. The lifecycle methods start and stop the shared location source and the heading
 * sensors, setting their foreground and resumed flags so updates run only while the activity is
 * visible.
 */
package au.com.draretro.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import unnamed.BaseActivity;
import unnamed.DispatchingHandler;
import unnamed.FlutterEngine;
import unnamed.LazyHolder;
import unnamed.ListUtils;
import unnamed.LocalGpsLocationSource;
import unnamed.LocationSourceInitializer;
import unnamed.MapHeadingStreamHandler;
import unnamed.Messenger;
import unnamed.MethodResult;
import unnamed.PlatformChannel;
import unnamed.SignInController;
import unnamed.TrackingChannelHandler;

public final class MainActivity extends BaseActivity {
   public static final int NO_VALUE = 0;
   /**
    * Pending reply and source file for an export; both are set together elsewhere and consumed
    * together in onActivityResult.
    */
   public MethodResult exportCallback;
   public File exportFile;
   public MapHeadingStreamHandler mapHeading;
   public MethodResult notificationCallback;
   public MethodResult permissionCallback;
   public String boundIdentity;
   /**
    * Shared location source, reached only through getAppState; it also serves as the stream
    * handler for the local_position channel.
    */
   public final LazyHolder appState = new LazyHolder(new LocationSourceInitializer(this));

   @Override
   public final void configureFlutterEngine(FlutterEngine engine) {
      Messenger messenger = engine.messenger;
      // The three method channels share one handler class, told apart by the integer selector
      // passed with this activity.
      new PlatformChannel(messenger, "au.com.draretro.mobile/tracking", 1).setMethodCallHandler(new TrackingChannelHandler(this, 0));
      new PlatformChannel(messenger, "au.com.draretro.mobile/map_trace", 1).setMethodCallHandler(new TrackingChannelHandler(this, 1));
      new PlatformChannel(messenger, "au.com.draretro.mobile/pdf", 1).setMethodCallHandler(new TrackingChannelHandler(this, 2));
      // Created only here, so the lifecycle methods null-check mapHeading in case they run before
      // the engine is configured.
      this.mapHeading = new MapHeadingStreamHandler(this, messenger);
      new PlatformChannel(messenger, "au.com.draretro.mobile/local_position", 0).setStreamHandler(this.getAppState());
      new PlatformChannel(messenger, "au.com.draretro.mobile/sign_in", 1).setMethodCallHandler(new DispatchingHandler(11, new SignInController(this)));
   }

   public final LocalGpsLocationSource getAppState() {
      return (LocalGpsLocationSource) this.appState.getValue();
   }

   public final boolean hasRequiredPermissions() {
      // Either precise or approximate location is enough.
      boolean hasLocation = this.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
         || this.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
      // Notification permission is checked only from API 33 up. For example, API 32 with coarse
      // location gives true, while API 34 with fine location but no notification grant gives
      // false.
      return !hasLocation ? false : Build.VERSION.SDK_INT < 33 || this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 9021) {
         // Both fields are copied and cleared before replying, so a second result with the same
         // code finds nothing to answer.
         MethodResult export = this.exportCallback;
         File sourceFile = this.exportFile;
         this.exportCallback = null;
         this.exportFile = null;
         if (export != null) {
            String status;
            // -1 is RESULT_OK; anything else is reported as "cancelled".
            if (resultCode != -1) {
               status = "cancelled";
            } else if (sourceFile == null) {
               status = "failed";
            } else {
               Uri uri = data != null ? data.getData() : null;
               if (uri == null) {
                  status = "failed";
               } else {
                  // Status is "saved" only when the copy to the chosen URI reports success.
                  status = ListUtils.copyToUri(this, sourceFile, uri) ? "saved" : "failed";
               }
            }

            export.success(status);
         }

         // Temporary files written for a map trace export are removed once handed over
         if (sourceFile != null) {
            File parent = sourceFile.getParentFile();
            String parentName;
            if (parent != null) {
               parentName = parent.getName();
            } else {
               parentName = null;
            }

            // Runs whatever the status, including cancel, but deletes only files whose parent
            // folder is named map_trace_export, so other sources are kept.
            if (Intrinsics.areEqual(parentName, "map_trace_export")) {
               sourceFile.delete();
            }
         }
      }
   }

   @Override
   public final void onDestroy() {
      MapHeadingStreamHandler heading = this.mapHeading;
      if (heading != null) {
         // Drops the event sink before stopping the sensors, and then the activity reference.
         heading.eventSink = null;
         heading.stopSensors();
         heading.activity = null;
      }

      LocalGpsLocationSource source = this.getAppState();
      source.requested = false;
      source.stopUpdates();

      MethodResult callback = this.permissionCallback;
      if (callback != null) {
         // A permission request still pending is answered false so the Flutter side is not left
         // waiting.
         callback.success(false);
      }

      this.permissionCallback = null;
      super.onDestroy();
   }

   @Override
   public final void onPause() {
      MapHeadingStreamHandler heading = this.mapHeading;
      if (heading != null) {
         heading.resumed = false;
         heading.stopSensors();
      }

      LocalGpsLocationSource source = this.getAppState();
      // Clearing foreground before stopping keeps updates off until onResume sets it again.
      source.foreground = false;
      source.stopUpdates();
      super.onPause();
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == 9023) {
         // Updates are started only when a Flutter call is waiting for this result.
         if (this.permissionCallback != null) {
            LocalGpsLocationSource source = this.getAppState();
            source.requested = true;
            source.startUpdates();
         }

         MethodResult callback = this.permissionCallback;
         if (callback != null) {
            // Replies with the location source's own permission check rather than grantResults.
            callback.success(this.getAppState().hasLocationPermission());
         }

         this.permissionCallback = null;
      }

      if (requestCode == 9022) {
         MethodResult callback = this.notificationCallback;
         if (callback != null) {
            // Answers with the combined check, so a notification grant alone still yields false
            // without location.
            callback.success(this.hasRequiredPermissions());
         }

         this.notificationCallback = null;
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      LocalGpsLocationSource source = this.getAppState();
      // Foreground is set before starting, mirroring onPause; the heading sensors restart only if
      // the engine has already created them.
      source.foreground = true;
      source.startUpdates();
      MapHeadingStreamHandler heading = this.mapHeading;
      if (heading != null) {
         heading.resumed = true;
         heading.startSensors();
      }
   }
}
