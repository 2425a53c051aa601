/*
 * Operations a push platform's client offers. XPush calls init from its own init and register from
 * register. When it builds the token message it uploads, it reads getRegId, getPlatformName and
 * getPlatformCode.
 */
package com.xuexiang.xpush.core;

import android.content.Context;

/**
 * A push platform's client, driven by XPush.
 */
public interface IPushClient {
    void init(Context context);

    void register();

    void unRegister();

    String getPushToken();

    void bindAlias(String alias);

    void unBindAlias(String alias);

    void getAlias();

    void subscribeToTopic(String subscribing);

    void addTags(String... tag);

    void deleteTags(String... tags);

    void getTags();

    void upLoadServiceToken(String content, String... token);

    String getRegId();

    String getPlatformName();

    int getPlatformCode();
}
