package com.fenvato.common.utils;

/**
 * Text of an exception that is safe for the log: the exception types and the code locations of
 * the trace, without the messages, which may carry user data.
 */
public class SafeText {

    private static final int MAX_CAUSES = 10;

    public static String safeExceptionLog(Throwable tr) {
        if (tr == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        Throwable current = tr;
        for (int depth = 0; current != null && depth < MAX_CAUSES; depth++) {
            if (depth > 0) {
                sb.append("\nCaused by: ");
            }
            sb.append(current.getClass().getName());
            for (StackTraceElement element : current.getStackTrace()) {
                sb.append("\n\tat ").append(element.toString());
            }
            // A cause chain that loops back on itself stops here.
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return sb.toString();
    }
}
