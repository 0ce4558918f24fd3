/*
 * Feeds hand-built FCM data messages straight into FcmMessagingService.onMessageReceived and
 * inspects what the shadowed NotificationManager holds afterwards. One test expects a JSON payload
 * under the msg key to produce a notification. Its content intent must target PushRelayActivity
 * and carry the link as the url extra. The other test expects no notification when msg is absent
 * or is not JSON.
 */
package net.sytador.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import net.sytador.common.push.FcmMessagingService;
import net.sytador.common.qstyle.activitys.PushRelayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message handed to the messaging service shows a notification whose tap opens the relay
 * screen with the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void pushMessageShowsNotificationThatOpensItsLink() throws Exception {
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        // The ap field holds a prefix and a link separated by a comma; only the part after the
        // comma is expected in the url extra.
        String msg = "{\"type\":\"DF\",\"t\":\"Sale\",\"ct\":\"Half price today\",\"sn\":\"11\",\"mn\":\"22\","
                + "\"ap\":\"W,https://m.shop.example/gmkt.inc/Mobile/Deal.aspx\"}";
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("msg", msg).build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The notification may be posted asynchronously, so this polls up to 50 times at 20 ms,
        // about one second, idling the main looper each round; if nothing appears, shown.get(0)
        // below throws.
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(manager).getAllNotifications();
        }

        // getSavedIntent returns the intent the PendingIntent was built from, so the tap target is
        // checked without firing it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushRelayActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://m.shop.example/gmkt.inc/Mobile/Deal.aspx", tap.getStringExtra("url"));
    }

    @Test
    public void pushWithoutAMessageOrWithAnUnreadableOneShowsNothing() throws Exception {
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        // The first message has no msg key and the second has a msg that is not JSON; neither may
        // show anything.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("sn", "11").build());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("msg", "Half price today").build());
        // With no event to wait for, this idles for a fixed half second so any late notification
        // has time to appear before the assert that none did.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
