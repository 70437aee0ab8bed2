package com.dorderix.app.helpers;

public class ClassNameUtils {

    /**
     * The class's simple name, used as a log tag
     */
    public static String simpleNameOf(Class<?> clazz) {
        return clazz.getSimpleName();
    }
}
