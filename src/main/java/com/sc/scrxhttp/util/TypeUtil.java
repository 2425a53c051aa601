package com.sc.scrxhttp.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {
    // First type argument of the generic superclass, or the class itself if the superclass is not generic.
    public static Type getType(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        if (type instanceof Class) {
            return clazz;
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
