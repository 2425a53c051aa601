/*
 * Adapts Firebase Cloud Messaging to the IPushClient interface. init initializes the default
 * FirebaseApp, which register then relies on through FirebaseMessaging.getInstance. register
 * requests the token asynchronously and stores it in a static field shared by all instances. Until
 * that completion listener runs, getPushToken and getRegId return null. Topic subscription reports
 * its outcome only through logs.
 */
package com.sc.googleputh;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.xuexiang.xpush.core.IPushClient;

public class GooglePushClient implements IPushClient{

    private static final String TAG = "ContentValues";

    /**
     * Set only by a successful register callback; deleteFirebaseToken leaves it unchanged.
     */
    private static String firebaseToken;

    public static void setAutoInitEnabled( boolean enable ){
        FirebaseMessaging.getInstance().setAutoInitEnabled(enable);
    }

    public static void deleteFirebaseToken(){
        // Deletion runs asynchronously; the returned task is not observed.
        FirebaseMessaging.getInstance().deleteToken();
    }

    @Override
    public void init(Context context) {
        FirebaseApp.initializeApp(context);
    }

    @Override
    public void register() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure any previously stored token is kept.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        firebaseToken = token;
                        Log.d("ScFirebaseMessageSDK",token);

                    }
                });
    }

    @Override
    public void unRegister() {

    }

    @Override
    public String getPushToken() {
        return firebaseToken;
    }

    @Override
    public void bindAlias(String alias) {

    }

    @Override
    public void unBindAlias(String alias) {

    }

    @Override
    public void getAlias() {

    }

    @Override
    public void subscribeToTopic(final String subscribing) {
        Log.d(TAG, "Subscribing to weather topic");
        // The outcome is only logged; callers receive no success or failure signal.
        FirebaseMessaging.getInstance().subscribeToTopic(subscribing)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.d(TAG, subscribing+" Subscribing is failed");
                            return;
                        }
                        Log.d(TAG, subscribing+" Subscribing is success");
                    }
                });

    }

    @Override
    public void addTags(String... tag) {

    }

    @Override
    public void deleteTags(String... tags) {

    }

    @Override
    public void getTags() {

    }

    @Override
    public void upLoadServiceToken(String content, String... token) {

    }

    @Override
    public String getRegId() {
        return firebaseToken;
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public int getPlatformCode() {
        return 0;
    }

    public static void registerNotification() {

    }
}
