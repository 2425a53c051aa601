package com.galrarex.base;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which is hidden from apps, through reflection.
 */
public class SystemPropertiesInvoke {

    // The property's value, or defaultValue when it is unset or can't be read.
    public static String getString(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
