// Stand-in for Firebase Cloud Messaging (not served; a real token needs the game's Google project
// and the network). The token is issued here: a random UUID plus the package name, kept in the
// app's SharedPreferences until deleteToken. Subscribed topics are kept in `topics`. Answers are
// completed gms Tasks (the real play-services-tasks).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS_NAME = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public static final List<String> topics = Collections.synchronizedList(new ArrayList<String>());

    private boolean autoInitEnabled = true;

    public static FirebaseMessaging getInstance() {
        // Throws, like the real one, until FirebaseApp.initializeApp has run.
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID() + ":" + context.getPackageName();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).commit();
        return Tasks.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
