/*
 * Handles messaging tokens and incoming data messages for the app. When a new token arrives and a
 * user is logged in, the token is sent to the server with the stored user's id and email, and the
 * device also subscribes to the "gama" topic. Each data message is routed by its extra_info and
 * forGame values: results for MainGame, StarLine or Jackpot may raise a notification, gated by a
 * per-game setting, and always send a local "myCallBack" broadcast. "app" messages only send the
 * broadcast, and any other kind raises a notification that opens NotificationActivity.
 */
package com.lannomex.dreamgmapp.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Activitys.Notificeboard.NotificationActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Recreated from the application context on every onMessageReceived call, and only read there.
     */
    SharedPrefrense sharedPrefrense;
    /**
     * Written by registerTokenInDatabase; nothing else here reads it.
     */
    User user;

    /**
     * Runs when a messaging token is issued or replaced. The token is sent to the server when a
     * user is stored, and the device joins the "gama" topic either way.
     */
    @Override
    public void onNewToken(String s) {
        // Uses the shared getmInstance preferences, whereas onMessageReceived builds its own
        // SharedPrefrense.
        if (SharedPrefrense.getmInstance(getApplicationContext()).isLoggedIn()) registerTokenInDatabase(s);
        FirebaseMessaging.getInstance().subscribeToTopic("gama");
        super.onNewToken(s);

    }

    /**
     * Called only with a stored user (see onNewToken), because getUr_id and getEmail are called on it.
     * The server reply and any failure are both ignored, so nothing retries a lost registration.
     */
    private void registerTokenInDatabase(String s) {
        user = SharedPrefrense.getmInstance(getApplicationContext()).getUser();

        user = SharedPrefrense.getmInstance(getApplicationContext()).getUser();
        // Sends the user id as text, the email, the new token s, and the app id and key from
        // Variables; enqueue runs the call off the calling thread and returns at once.
        Call<RstResponse> resultResponseCall = NetworkClient.getmInstance().getApi().insertRegistrationToken(
                String.valueOf(user.getUr_id()), user.getEmail(), s, Variables.app_id, Variables.authorization_key
        );
        resultResponseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Reads only the data payload, and ignores a message without extra_info. forGame and the four
     * preference strings must be non-null, because equals is called on each of them.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sharedPrefrense = new SharedPrefrense(getApplicationContext());

        // Every value is read from the data map, and a missing key gives null, so title or msg may
        // be null here; the notification helpers call toUpperCase on title.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("msg");
        String extra_info = remoteMessage.getData().get("extra_info");
        // Messages without extra_info skip all routing and broadcasts, and only the base class
        // handles them.
        if (extra_info == null) {
            super.onMessageReceived(remoteMessage);
            return;
        }
        String forGame = remoteMessage.getData().get("forGame");
        // All four settings are read up front, even though each branch below uses at most one of
        // them; a setting counts as on only when it equals "yes" exactly.
        String mainNoti = sharedPrefrense.getMainNotification();
        String starlineNoti = sharedPrefrense.getStarlineNotification();
        String jackpotNoti = sharedPrefrense.getJackpotNotification();
        String gameNotification = sharedPrefrense.getGameNotification();


        if (extra_info.equals("result")) {
            // MainGame results are gated by getGameNotification, not getMainNotification, which
            // gates only the branch for messages that are neither results nor "app".
            if (forGame.equals("MainGame")) {
                if (gameNotification.equals("yes")) {
                    showNotification(title, body);
                }
                // The broadcast goes out whether or not the notification was shown, so listening
                // screens still get the title and the "market" target when the setting is off.
                Intent intent = new Intent("myCallBack");
                intent.putExtra("message", title);
                intent.putExtra("forWhere", "market");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            } else if (forGame.equals("StarLine")) {
                if (starlineNoti.equals("yes")) {
                    showNotification(title, body);
                }
                Intent intent = new Intent("myCallBack");
                intent.putExtra("message", title);
                intent.putExtra("forWhere", "starline_market");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } else if (forGame.equals("Jackpot")) {
                if (jackpotNoti.equals("yes")) {
                    showNotification(title, body);
                }
                Intent intent = new Intent("myCallBack");
                intent.putExtra("message", title);
                intent.putExtra("forWhere", "jackpot_market");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

        } else {
            Log.d("TAG", "onMessageReceived: " + extra_info);
            if (extra_info.equals("app")) {
                Intent intent = new Intent("myCallBack");
                intent.putExtra("message", title);
                // For "app" messages, msg is passed as forWhere instead of being shown; for
                // example, msg "market" gives the same extras as a MainGame result with that
                // title.
                intent.putExtra("forWhere", body);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            } else {
                // Any extra_info value other than "result" or "app" reaches this branch, and a
                // notification is shown only when the main setting is "yes".
                if (mainNoti.equals("yes")) {
                    showNotificationAll(title, body);
                }
            }

        }
        // Reached on every path except the early return, after routing has finished.
        super.onMessageReceived(remoteMessage);

    }

    /**
     * Builds and posts a notification that uses notification_layout for both the collapsed and
     * expanded views, with the title upper-cased in the default locale and no content intent set.
     */
    private void showNotification(String title, String body) {
        NotificationManager mNotificationManager;
        String NOTIFICATION_CHANNEL_ID = "MYKM_CHANNEL";
        // Times in milliseconds, alternating wait and vibrate: start at once, vibrate for 1000,
        // pause for 500, then vibrate for 1000.
        long[] mVibratePattern = {0, 1000, 500, 1000};
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating an existing id again does not change its
        // importance, lights or vibration, so these settings take effect only when the channel is
        // first made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Your Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(mVibratePattern);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            channel.canBypassDnd();
        }

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        String currentDateTimeString = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
        final RemoteViews custome_desing = new RemoteViews(getPackageName(), R.layout.notification_layout);
        custome_desing.setTextViewText(R.id.title, title.toUpperCase());
        custome_desing.setTextViewText(R.id.body, body);
        // The same RemoteViews instance serves as both the normal and the expanded content.
        notificationBuilder.setAutoCancel(true).setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCustomContentView(custome_desing)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(custome_desing).
                        setAutoCancel(true);

        // The fixed id 1000 is also used by showNotificationAll, so each post replaces any
        // notification from this class still on screen: two results in a row leave only the
        // second.
        mNotificationManager.notify((int) 1000, notificationBuilder.build());


    }

    /**
     * Same steps as showNotification, but with notification_layout_all, and a tap opens
     * NotificationActivity. It shares the channel id and notification id 1000.
     */
    private void showNotificationAll(String title, String body) {
        NotificationManager mNotificationManager;
        String NOTIFICATION_CHANNEL_ID = "MYKM_CHANNEL";
        long[] mVibratePattern = {0, 1000, 500, 1000};
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Your Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(mVibratePattern);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            channel.canBypassDnd();
        }

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        String currentDateTimeString = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
        final RemoteViews custome_desing = new RemoteViews(getPackageName(), R.layout.notification_layout_all);
        custome_desing.setTextViewText(R.id.title, title.toUpperCase());
        custome_desing.setTextViewText(R.id.body, body);
        // Request code 0 and an intent without extras mean every post gets the same matching
        // PendingIntent, and FLAG_IMMUTABLE stops its receiver from changing it.
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setAutoCancel(true).setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentIntent(pendingIntent)
                .setCustomContentView(custome_desing)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(custome_desing).
                        setAutoCancel(true);

        mNotificationManager.notify((int) 1000, notificationBuilder.build());


    }
}
