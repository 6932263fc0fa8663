/*
 * Feeds MyFirebaseMessagingService RemoteMessages built from raw Bundles, as the push server
 * would, and inspects the shadow NotificationManager and the log. A message with a notification
 * payload must post one notice titled Fake Call, with the body as its text and a content intent
 * for MainActivity. A new token must be logged, and a bundle holding only data keys must post
 * nothing.
 */
package com.zalmedex.jokee.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmedex.jokee.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The tests play the push server's part: they hand the service a message as Firebase does. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Each test gets its own instance, so each one starts with a freshly created service and a
     * fresh shadow notification manager.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final ShadowNotificationManager notices =
            shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void notificationMessageBecomesANoticeThatOpensTheApp() {
        Bundle message = new Bundle();
        // RemoteMessage reads its notification payload from the gcm.n. keys; gcm.n.e set to 1
        // marks the payload as present.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Your call is ready");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notice = notices.getNotification(0);
        assertEquals("Fake Call", shadowOf(notice).getContentTitle());
        assertEquals("Your call is ready", shadowOf(notice).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onNewToken("token-1");
        // The token is logged as the message under the tag "DeviceToken ==> ".
        assertEquals("token-1", ShadowLog.getLogsForTag("DeviceToken ==> ").get(0).msg);
    }

    @Test
    public void dataOnlyMessageIsIgnored() {
        Bundle message = new Bundle();
        // With no gcm.n. keys the message has no notification part, only data.
        message.putString("joke", "later");
        service.onMessageReceived(new RemoteMessage(message));

        assertTrue(notices.getAllNotifications().isEmpty());
    }
}
