/*
 * Receives Firebase Cloud Messaging messages, shows each one that has a notification part as a
 * system notification, and pulls a wallet balance out of the notification title. The title is
 * searched for a "(BAL: ...)" tag, using a pattern chosen by whether the session has two wallets.
 * A found balance is kept in the static field balance, then written to AppSession and shown on
 * screen from a Handler on the main looper. A new registration token starts RegIntentService.
 */
package com.norranix.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norranix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessagingService extends FirebaseMessagingService {
    // "(BAL: <regular>|<dmr>)" when the user also has a DMR wallet
    static String dmrBalancePattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\|?([0-9]+)(\\.\\d+)?\\)";
   /**
    * Holds the latest tag text with "(BAL:" and ")" removed. Being static, it keeps its value
    * between messages, and the main-thread handler reads it later.
    */
   static String balance = "";
    // "(BAL: <regular>)"
    static String balancePattern = "\\(BAL:\\s?(([0-9]+)(\\.\\d+)?)\\)";
    Pattern pattern;
    private void showNotification(String title, String messageBody) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      NotificationCompat.Builder builder;
        NotificationCompat.BigTextStyle bigTextStyle;

                // Both branches build the same notification: the app icon as small and large icon,
                // auto-cancel, high priority and the default notification sound.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                            .setContentText(messageBody)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSound(soundUri);
                    bigTextStyle = new NotificationCompat.BigTextStyle();
                } else {
                    builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                            .setContentText(messageBody)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSound(soundUri);
                    bigTextStyle = new NotificationCompat.BigTextStyle();


              }
              // The big text is the title, so when the notification is expanded it shows the title
              // where the collapsed notification shows the body.
              bigTextStyle.bigText(title);
             builder.setStyle(bigTextStyle);

                  NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 1 makes each new notification replace the one already shown.
                notificationManager.notify( 1, builder.build());

    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages with both a data payload and a notification part are shown here. Such a
        // message is shown again below, and because both posts use the same id, the second
        // replaces the first.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null) {


            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());


        }


        try {

            if (remoteMessage.getNotification() != null) {
                if (AppSession.getWalletCount() == 2)
                    pattern = Pattern.compile(dmrBalancePattern);
                else
                    pattern = Pattern.compile(balancePattern);
                Matcher matcher = pattern.matcher(remoteMessage.getNotification().getTitle());

                boolean tagged = matcher.find();
                if (tagged) {
                    // For example, the title "Recharge done (BAL: 120.50)" gives the match "(BAL:
                    // 120.50)". That becomes " 120.50" here and "120.50" once trimmed.
                    balance = matcher.group();
                    balance = balance.replace("(BAL:", "");
                    balance = balance.replace(")", "");

                }

                // Only this message's own tag is posted, not a balance kept from an earlier one.
                if (tagged && balance != null && !balance.isEmpty()) {
                    // the stored balance is updated on the main thread
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message inputMessage) {

                            // Both branches store the same trimmed text. With the two-wallet
                            // pattern, a tag such as "(BAL: 120.50|30.00)" is stored as
                            // "120.50|30.00".
                            if ((AppSession.getWalletCount() == 2))

                                AppSession.setBalance(balance.trim());
                            else
                                AppSession.setBalance(balance.trim());

                            BasePage.updateBalanceDisplay(getBaseContext());

                        }

                    };

                    // The message code 1 is never read; sending it only makes handleMessage run on
                    // the main thread.
                    handler.sendEmptyMessage(1);

                }
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

            }
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; it is printed and the method returns.
            e.printStackTrace();
        }


    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token is not passed on; RegIntentService is started with an intent that carries
        // no extras.
        startService(new Intent(this, RegIntentService.class));
    }
}
