/*
 * Renders a throwable as its simple class name, followed by ": " and its localized message when
 * that message is not null.
 */
package com.zj.zjsdkplug.util;

public class ThrowableFormatter {
    public static String describe(Throwable th) {
        String desc = null;
        String typeName = th.getClass().getSimpleName();
        String errorMessage = th.getLocalizedMessage();
        if (errorMessage != null) {
            desc = typeName + ": " + errorMessage;
        } else {
            desc = typeName;
        }
        return desc;
    }
}
