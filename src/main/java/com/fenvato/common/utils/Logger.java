/*
 * Wraps android.util.Log so that every call replaces the given tag with the calling class's simple
 * name and line, writes output only while isDebug is set, and, when isTrace is off, masks
 * sensitive values in the message. The static initializer compiles PATTERN_LIST by substituting
 * each key from FILTER_SET into each MATCH template, and getReplaceStr runs those patterns over
 * the message in turn. Throwables are appended as text from SafeText.safeExceptionLog. Both flags
 * are static, start true and can be changed through their setters, so masking starts disabled.
 */
package com.fenvato.common.utils;

import android.util.Log;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {

    /**
     * Gates all output: while false, no method writes to Log, though the caller frame is still
     * looked up first.
     */
    private static boolean isDebug = true;

    /**
     * While true, messages are logged unchanged; setting it false sends every message through the
     * masking patterns.
     */
    private static boolean isTrace = true;

    private static final String TAG = Logger.class.getName();

    /**
     * Although the set is public and mutable, patterns are compiled from it once in the static
     * block, so keys added later do not affect masking.
     */
    public static final Set<String> FILTER_SET = new HashSet<String>();

    /**
     * In both templates "filterstr" is replaced by a key. The first matches the key as a whole
     * word, an optional double quote and '=' or ':', then the value up to the next ',' or '&'. The
     * second matches the key text anywhere, with optional leading '<' characters; its trailing '*'
     * repeats only the key's last letter, so "token" also matches "toke".
     */
    private final static String[] MATCH = new String[]{
            "(\\bfilterstr\\b[\"]?[=:])([^,&]*)",
            "(<*?filterstr*)"
    };

    private static final List<Pattern> PATTERN_LIST = new ArrayList<Pattern>();

    static {
        FILTER_SET.add("appSecret");
        FILTER_SET.add("client_id");
        FILTER_SET.add("clientId");
        FILTER_SET.add("client_secret");
        FILTER_SET.add("pword");
        FILTER_SET.add("certPassword");
        FILTER_SET.add("token");
        FILTER_SET.add("phone");
        FILTER_SET.add("account");
        FILTER_SET.add("price");
        FILTER_SET.add("password");
        FILTER_SET.add("Password");
        FILTER_SET.add("Username");
        FILTER_SET.add("UserName");
        FILTER_SET.add("oldpassword");
        FILTER_SET.add("newpasswordkey");
        FILTER_SET.add("renewpasswordkey");
        FILTER_SET.add("oldPassword");
        FILTER_SET.add("newPassword");
        FILTER_SET.add("reNewPassword");
        FILTER_SET.add("psw");
        FILTER_SET.add("repsw");
        FILTER_SET.add("pwd");
        FILTER_SET.add("repwd");
        FILTER_SET.add("email");
        FILTER_SET.add("address");
        FILTER_SET.add("contacts");
        FILTER_SET.add("user");
        // Already added above; the set keeps one copy, so no duplicate pattern is compiled.
        FILTER_SET.add("password");
        FILTER_SET.add("telIMEI");
        FILTER_SET.add("Account");
        FILTER_SET.add("username");
        FILTER_SET.add("nickname");
        FILTER_SET.add("nickName");
        FILTER_SET.add("photoNum");
        FILTER_SET.add("name");
        FILTER_SET.add("bindingParam");
        FILTER_SET.add("returnToken");
        FILTER_SET.add("returnClientId");
        FILTER_SET.add("User-Name");
        FILTER_SET.add("userPassword");
        FILTER_SET.add("sessionID");
        FILTER_SET.add("securityCode");
        FILTER_SET.add("verifyCode");
        FILTER_SET.add("receivePhone");
        FILTER_SET.add("MAC");
        FILTER_SET.add("return_Parameter");
        FILTER_SET.add("Parameter");
        FILTER_SET.add("familyName");
        FILTER_SET.add("appIDs");
        FILTER_SET.add("appID");
        FILTER_SET.add("DeviceMAC");
        FILTER_SET.add("emailAddr");
        FILTER_SET.add("questionKey");
        FILTER_SET.add("answer");
        FILTER_SET.add("oldMAC");
        FILTER_SET.add("newMAC");
        FILTER_SET.add("attachMAC");
        FILTER_SET.add("familyAccount");
        FILTER_SET.add("tyAccount");
        FILTER_SET.add("woAccount");
        FILTER_SET.add("deviceMatchIdentity");
        FILTER_SET.add("MACAttachList");
        FILTER_SET.add("IMEI");
        FILTER_SET.add("curPassword");
        FILTER_SET.add("PassWD");
        FILTER_SET.add("registerAccount");
        FILTER_SET.add("accountID");
        FILTER_SET.add("USER");
        FILTER_SET.add("access_token");
        FILTER_SET.add("rtsp");
        FILTER_SET.add("gatewayAdminPassword");
        FILTER_SET.add("gatewayEncryptPassword");
        FILTER_SET.add("defaultPassword");
        FILTER_SET.add("PASSWORD");
        FILTER_SET.add("decryptPwd");
        FILTER_SET.add("PWD");
        FILTER_SET.add("pwdEncrypt");
        FILTER_SET.add("decodePwd");

        // The outer loop runs over templates, so every key=value pattern is applied before any
        // bare-key pattern; the list holds MATCH.length times FILTER_SET.size() patterns.
        for (String pwd : MATCH) {
            for (String filterStr : FILTER_SET) {
                PATTERN_LIST.add(Pattern.compile(pwd.replace("filterstr", filterStr)));
            }
        }
    }

    private static StackTraceElement getTraceElement() {
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length < 5) {
            error(TAG, "The stack trace elements is less than five.");
            return null;
        }
        // Index 4 depends on the fixed call depth, where each public log method calls this
        // directly; inserting another layer between them would change which frame is reported.
        final StackTraceElement stackTraceElement = stackTraceElements[4];
        return stackTraceElement;
    }

    private static String getFormatStr(StackTraceElement stackTraceElement) {
        final String fullClassName = stackTraceElement.getClassName();
        // "com.example.ui.MainActivity" becomes "MainActivity"; a name without a dot stays whole
        // because lastIndexOf returns -1 and substring starts at 0.
        final String className = fullClassName.substring(
                fullClassName.lastIndexOf(".") + 1);
        final int lineNumber = stackTraceElement.getLineNumber();
        String formatStr = String.format(Locale.getDefault(), "%s[%d]", className, lineNumber);
        return formatStr;
    }

    private static String getReplaceStr(String logStr) {
        if (logStr == null) {
            return null;
        }
        String replaceStr = logStr;
        // each pattern is applied to the result of the previous one
        for (Pattern p : PATTERN_LIST) {
            // Before each pattern, backslashes are removed and the text is NFKC-normalized, so an
            // escaped \"token\" becomes "token" and full-width letters fold to ASCII; the returned
            // text keeps these changes even when nothing matches.
            Matcher m = p.matcher(Normalizer.normalize(replaceStr.replaceAll("\\\\", ""), Normalizer.Form.NFKC));
            StringBuffer result = new StringBuffer();
            while (m.find()) {
                // The whole match, key included, becomes six asterisks; e.g. "token=abc&x=1" turns
                // into "******&x=1".
                m.appendReplacement(result, "******");
            }
            m.appendTail(result);
            replaceStr = result.toString();
        }
        return replaceStr;
    }

    private static String getTraceStr(String logStr) {
        // With tracing on, the message bypasses all pattern matching.
        if (isTrace) {
            return logStr;
        } else {
            String replaceStr = null;
            replaceStr = getReplaceStr(logStr);
            return replaceStr;
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setToDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static boolean isTrace() {
        return isTrace;
    }

    public static void setToTrace(boolean isTrace) {
        Logger.isTrace = isTrace;
    }

    public static void debug(String tag, String logStr) {
        // The caller's tag is used only when no frame is found; otherwise it is overwritten with
        // the class-and-line tag.
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            Log.d(tag, getTraceStr(logStr));
        }
    }

    public static void debug(String tag, String logStr, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Only the message is masked; the throwable's text comes from SafeText and is joined
            // after a ':'.
            Log.d(tag, getTraceStr(logStr) + ":"
                    + SafeText.safeExceptionLog(tr));
        }
    }

    public static void error(String tag, String logStr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Error output obeys the same isDebug gate as debug output, so turning debugging off
            // also silences errors.
            Log.e(tag, getTraceStr(logStr));
        }
    }

    public static void error(String tag, String logStr, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            Log.e(tag, getTraceStr(logStr) + ":"
                    + SafeText.safeExceptionLog(tr));
        }
    }

    public static void info(String tag, String logStr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Same tag and masking steps as debug, written at info level.
            Log.i(tag, getTraceStr(logStr));
        }
    }

    public static void info(String tag, String logStr, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            Log.i(tag, getTraceStr(logStr) + ":"
                    + SafeText.safeExceptionLog(tr));
        }
    }

    public static void verbose(String tag, String logStr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Same tag and masking steps as debug, written at verbose level.
            Log.v(tag, getTraceStr(logStr));
        }
    }

    public static void verbose(String tag, String logStr, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            Log.v(tag, getTraceStr(logStr) + ":"
                    + SafeText.safeExceptionLog(tr));
        }
    }

    public static void warn(String tag, String logStr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Same tag and masking steps as debug, written at warn level.
            Log.w(tag, getTraceStr(logStr));
        }
    }

    public static void warn(String tag, String logStr, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            Log.w(tag, getTraceStr(logStr) + ":"
                    + SafeText.safeExceptionLog(tr));
        }
    }

    public static void warn(String tag, Throwable tr) {
        final StackTraceElement stackTraceElement = getTraceElement();
        if (stackTraceElement != null) {
            tag = getFormatStr(stackTraceElement);
        }
        if (isDebug) {
            // Only the throwable's text is written, so no masking step runs on this path.
            Log.w(tag, SafeText.safeExceptionLog(tr));
        }
    }

}
