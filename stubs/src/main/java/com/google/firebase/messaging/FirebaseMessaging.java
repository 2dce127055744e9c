// Stand-in for com.google.firebase.messaging.FirebaseMessaging (see FirebaseMessagingService): gives
// this process one registration token, as FCM would after registering the installation.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = FirebaseInstallations.getInstance().getId().getResult() + ":APA91b" + Long.toHexString(System.nanoTime());
        }
        return Tasks.forResult(token);
    }

    /** A token FCM handed to the messaging service replaces this process's one. */
    synchronized void setToken(String token) {
        this.token = token;
    }
}
