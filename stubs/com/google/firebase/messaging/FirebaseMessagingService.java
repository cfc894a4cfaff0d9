/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which is served only as an AAR
 * whose dependencies do not resolve in this Maven build. It is a plain service: the host (in tests,
 * Robolectric) delivers messages and tokens by calling onMessageReceived and onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
