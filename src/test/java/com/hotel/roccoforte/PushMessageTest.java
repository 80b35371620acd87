/*
 * Hands a data-only RemoteMessage straight to the app's messaging service while a container
 * activity runs. The test then checks two outcomes: the in-app new-email dialog, whose positive
 * button switches to the mail tab, and the system notification the service posts. The
 * notification's content intent is finally started as a new activity, after the backend is
 * installed again and the singletons are reset, to show that the intent alone opens the mail tab.
 */
package com.hotel.roccoforte;

import static com.hotel.roccoforte.AppTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.hotel.roccoforte.container.mail.InboxTabFragment;
import com.hotel.roccoforte.dialog.CustomDialogFragment;
import com.hotel.roccoforte.firebase.MyFirebaseMessagingService;
import com.hotel.roccoforte.host.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push data message, as Firebase hands it to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushShowsTheDialogWhileTheAppRunsAndItsNotificationOpensTheMailTab() {
        ContainerActivity activity = AppTestSupport.startContainer();
        // Built and created through Robolectric so that the service's onCreate has run; the
        // message is then delivered by a direct call rather than through Firebase.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries only the data entries title and body, and the same strings are
        // expected as the notification's title and text below.
        service.onMessageReceived(new RemoteMessage.Builder("hotel@fcm.googleapis.com")
                .addData("title", "Winter offers").addData("body", "Three nights for two").build());

        // the running app offers the mail tab; "View e-mails" opens it
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(CustomDialogFragment.FCM_NEW_EMAIL_DIALOG, dialog.getArguments().getInt("dialog_id"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> shown(activity) instanceof InboxTabFragment);
        assertEquals(ContainerActivity.TabIndexes.MAIL_TAB.name(), activity.getmCurrentTabTag());

        // the notification, posted on a channel of the app with an immutable intent (as Android 12+ requires), opens the mail tab
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is taken because this message is the only one posted in the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Winter offers", shadowOf(notification).getContentTitle().toString());
        assertEquals("Three nights for two", shadowOf(notification).getContentText().toString());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // The saved intent is the one wrapped by the PendingIntent, so it can be used to build the
        // activity directly.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ContainerActivity.class.getName(), opened.getComponent().getClassName());
        // The backend and singletons are set up again so that the second activity starts as on a
        // fresh launch, not from state left by the first.
        BackendServer.install();
        AppTestSupport.resetSingletons();
        ContainerActivity fromNotification = Robolectric.buildActivity(ContainerActivity.class, opened).setup().get();
        assertTrue(shown(fromNotification) instanceof InboxTabFragment);
        assertTrue(fromNotification.findViewById(R.id.mail_tab).isSelected());
    }
}
