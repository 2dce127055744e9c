// Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations needs
// Google's installations server). Gives this process one installation id, made like a real FID:
// 22 URL-safe base64 characters whose first four bits are 0111.
package com.google.firebase.installations;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.util.UUID;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private String fid;

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public synchronized Task<String> getId() {
        if (fid == null) {
            UUID uuid = UUID.randomUUID();
            byte[] bytes = ByteBuffer.allocate(17)
                    .putLong(uuid.getMostSignificantBits())
                    .putLong(uuid.getLeastSignificantBits())
                    .array();
            bytes[16] = bytes[0];
            bytes[0] = (byte) ((0x70) | (bytes[0] & 0x0F));
            fid = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
        }
        return Tasks.forResult(fid);
    }
}
