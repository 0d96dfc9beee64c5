// Stand-in for Google Cloud Messaging (not served here): registration hands out a new id, and a
// received intent is a data message ("gcm") unless its message_type extra says otherwise.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        // Returns a new random id on each call and contacts no server, unlike the library.
        return UUID.randomUUID().toString();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
