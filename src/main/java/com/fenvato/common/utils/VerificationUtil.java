/*
 * Stateless string validators for form input. Most either match the whole string against a regex,
 * or strip a forbidden character class and compare the result with the input, so true means
 * nothing was removed. checkRemark, checkName and checkAccount use the opposite sense and return
 * true when a special character is found. Phone validation runs validatePhoneNumberFormat through
 * formatPhoneNumber. validatePasswordByTips checks length and symbols before calling
 * validatePassword and shows a UIUtils toast for the first rule that fails.
 */
package com.fenvato.common.utils;

import android.text.TextUtils;

import com.fenvato.cmcc.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VerificationUtil {

    private VerificationUtil() {
    }

    /**
     * Applied after formatPhoneNumber: a leading 1, a second digit from 3 to 9, then nine more
     * digits, 11 digits in all. Because it is used with matches, any trailing text fails.
     */
    private static final String PHONE_NUMBER_REGEX_SIMPLE = "^1[3-9]\\d{9}";
    /**
     * Allows any number of repeated +86 prefixes, then any mix of digits, dashes and whitespace.
     * It only screens characters; the length is checked later by the simple pattern.
     */
    private static final String PHONE_NUMBER_REGEX_CN = "^(\\+86)*(([0-9])|(\\-)|(\\s))*";
    private static final String VERIFY_CODE_REGEX = "^\\d{6}$";
    private static final String NUMBER_REGEX = "^\\d+$";
    private static final String DEVICE_NO_REGEX = "^[a-zA-Z0-9]{12}$";
    private static final String BANKCARD_PAN_REGEX = "^\\d{13,19}$";
    private static final String EXPIRE_DATE_REGEX = "^\\d{4}$";
    private static final String DEVICE_TYPE_REGEX = "^A$";
    private static final String SERVICE_CODE_REGEX = "^[125679][024][01234567]$";


    /**
     * Public patterns for callers. REGSTR_EN_DIGIT_HALF_ANGLE has no brackets, so it forms a
     * character class only when placed inside [ ].
     */
    public static final class Matches {
        public static final String CHECK_EMAIL = "(\\w-*\\.*)+@(\\w-?)+(\\.\\w{2,})+";
        /**
         * Accepts only 3, 5 or 8 as the second digit, which is narrower than the 3-9 range of
         * PHONE_NUMBER_REGEX_SIMPLE.
         */
        public static final String CHECK_PHONENUMBER = "^[1][358][0-9]{9}$";//11位手机号
        public static final String CHECK_WORLD_PHONENUMBER = "(^(\\+|00)[1-9]\\d{7,13})|(^0[1-9]\\d{5,9})|(^[1-9]\\d{6,10})";//带地区码的手机号
        public static final String CHECK_LIANTONG_PHONRNUM = "^1(3[0-2]|5[56]|8[56])\\d{8}$";// 联通号100基站
        public static final String CHECK_REGISTER_USERNAME = "^[a-zA-Z0-9]{8,16}$";// 验证注册用户名正则
        /**
         * Two lookaheads require at least one digit and at least one ASCII letter anywhere, then
         * any 6 to 16 characters, symbols included.
         */
        public static final String CHECK_INPUT_PASSWORD = "^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$";// 密码为数字加字母的组合
        public static final String SPECIAL_CHAR = "[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd??+|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f-]";// 特殊字符
        public static final String REGSTR_USER_NAME = "[a-zA-Z][a-zA-Z0-9]+";
        public static final String REGSTR_PASSWORD = "[\\x21-\\x7e]+";
        public static final String REGSTR_EN_DIGIT_HALF_ANGLE = "a-zA-Z\\d";
        /**
         * 包含字母
         */
        public static final String REGSTR_LETTER = "[a-zA-Z]";

    }

    /**
     * 验证SSID输入是否符合要求 </br>
     *
     * @param ssid
     */
    public static boolean checkSSID(String ssid) {
        // 只允许字母和数字和-和_输入
        String strSSID = "[^a-zA-Z0-9-_]";
        Pattern mPattern = Pattern.compile(strSSID);
        // Deletes every character outside the allowed class and compares the result with the
        // input, so the method is true only if nothing was deleted: "my_wifi" passes, while "my
        // wifi" becomes "mywifi" and fails.
        String replaceStr = mPattern.matcher(ssid).replaceAll("").trim();
        return replaceStr.equals(ssid);
    }

    public static boolean checkPWD(String pwd) {
        // 只允许字母和数字输入 符合要求返回true ，不符合返回false
        String strPwd = "[^a-zA-Z0-9]";
        Pattern mPattern = Pattern.compile(strPwd);
        // Same strip-and-compare with letters and digits only: "abc123" passes and "abc_123"
        // fails.
        String replaceStr = mPattern.matcher(pwd).replaceAll("").trim();
        return replaceStr.equals(pwd);
    }

    /**
     * 验证文件路径是否符合要求 </br>
     * 符合返回true</br>
     * 不符合返回false </br>
     *
     * @param filePath path
     * @return boolean
     */
    public static boolean isFilePath(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        String regEx = "[`~!@#$%^&*()=|{}';',\\[\\]<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd?\ufffd|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\u201d\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(filePath);
        // True only if none of the listed characters occurs anywhere: "report.txt" passes while
        // "a*b" fails. Null and empty input were already rejected above.
        return !m.find();
    }

    public static boolean checkSecurtyPwd(String pwd) {
        String regEx = "[`$&=|;,\\\u300a\ufffd??<>?\uff01\uffe5\u2026\ufffd??&\uff08\uff09\u2014\ufffd?\ufffd|\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\"\u201d\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]";
        Pattern pattern = Pattern.compile(regEx);
        // The trim runs after stripping, so a password with a leading or trailing space also fails
        // even when none of the listed characters appears.
        String replaceStr = pattern.matcher(pwd).replaceAll("").trim();
        return replaceStr.equals(pwd);
    }

    /**
     * Wi-Fi密码规则
     * 可输入数字/英文/字符
     * 不允许的字符为：$（美元），,（逗号），"（引号），&（与），|（竖线），;（分号），`（反引号），\（反斜杠）
     * 不允许输入汉字
     * A-Z 十六进制 0x41-0x5A
     * a-z 十六进制 0x61-0x7A
     * 十六进制 0x21-0x7E
     *
     * @return boolean true：输入允许，false：输入不允许。
     */
    public static boolean checkWiFiPwd(String pwd) {
        // First every character must be printable ASCII other than space (0x21-0x7E), which rules
        // out empty input, spaces and Chinese characters. The listed characters are then stripped
        // and any loss fails: "pa$s" becomes "pas", so the result is false.
        if (pwd.matches("[\\x21-\\x7e]+")) {
            String regEx = "[$,\"&|;`\\\\]";
            Pattern pattern = Pattern.compile(regEx);
            String replaceStr = pattern.matcher(pwd).replaceAll("").trim();
            return replaceStr.equals(pwd);
        } else {
            return false;
        }
    }

    /**
     * 验证造成名称称输入是时候包含特殊字符[]\:*?|/ 如果编辑框中字符包含特殊字符，则返回true,否则返回false
     *
     * @param inputText
     * @return true 存在 false 不存在
     */
    public static boolean checkRemark(String inputText) {
        String regEx = "[`~!@#$%^&*()=|{}';',\\[\\].<>/?~\uff01@#\ufffd?%\u2026\ufffd??&*\uff08\uff09\u2014\ufffd?\ufffd|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputText);
        // Returns true when a special character is found, the opposite sense of the
        // strip-and-compare checks.
        return m.find();
    }

    /**
     * 验证用户或云盘名称输入是时候包含特殊字符[]\:*?|/ 如果编辑框中字符包含特殊字符，则返回true,否则返回false
     *
     * @param inputText
     * @return true
     */
    public static boolean checkName(String inputText) {
        // Uses the same found-means-true sense as checkRemark, but its set adds ':' and '+' plus
        // extra Unicode ranges.
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~\uff01\uffe5\u2026\uff08\uff09|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f+\u2600-\u27ff\ud83d\udc00-\ud83d\udfff\ud83c\udc00-\ud83c\udfff]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputText);
        return m.find();
    }

    /**
     * 验证名称输入是时候包含特殊字符[]\:*?|/ 如果编辑框中字符包含特殊字符，则返回true,否则返回false
     *
     * @param inputText
     * @return true
     */
    public static boolean checkAccount(String inputText) {
        // Uses the same set as checkName except that the last range is the common Chinese
        // character block, so an account containing Chinese text returns true.
        String regEx = "[`:~!@#$%^&*()=|{};,\\[\\].<>/?~\uff01\uffe5\u2026\uff08\uff09|{}\u3010\ufffd?\ufffd\ufffd?\ufffd\uff1b\uff1a\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\uff0c\u3001\uff1f+\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(inputText);
        return m.find();
    }


    /**
     * 判断IPv4地址的合法性
     */
    public static boolean checkIpv4Address(String ip) {
        String regEx = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        return ip.matches(regEx);
    }

    /**
     * 检查dns合法性
     * 由字母或数字组成，至少包含一个“.”
     * 不合法并返回　false
     */
    public static boolean checkDnsAddress(String dns) {
        String regEx = "([0-9a-zA-Z]+\\.){1,}+([a-zA-Z0-9]){1,}";
        return dns.matches(regEx);
    }

    /**
     * 判断白罗斯号码合法性
     *
     * @param phoneNumber
     */
    public static boolean checkBelarusPhoneNum(String phoneNumber) {
        String regEx = "[\\d]+";
        // A leading '+' is dropped before the all-digits test, so "+12345" passes. A bare "+"
        // leaves an empty string and fails, and "" fails too.
        if (phoneNumber.startsWith("+")) {
            if (phoneNumber.length() > 0) {
                return phoneNumber.substring(1).matches(regEx);
            } else {
                return false;
            }
        } else {
            return phoneNumber.matches(regEx);
        }
    }

    /**
     * 判断第三方URL是否是taobao://,tmall://的形式
     *
     * @param url
     * @return false表示跳转第三方app. true表示不是，是url
     */
    public static boolean isUrlPrefixCorrect(String url) {
        // Returns false only for the two listed app URL prefixes; any other string, including an
        // empty one, returns true.
        if (url.startsWith("taobao://")) {
            return false;
        } else if (url.startsWith("tmall://")) {
            return false;
        }
        return true;
    }

    /**
     * 验证字符串是否是正整数
     *
     * @param number
     */
    public static boolean checkPositiveInteger(String number) {
        // One to seven digits with no leading zero, so the accepted range is 1 to 9999999: "0",
        // "007" and "10000000" all fail.
        String regEx = "[1-9]{1}[0-9]{0,6}";
        return number.matches(regEx);
    }

    /**
     * 验证手机号格式
     *
     * @param phoneNumber
     */
    public static boolean validatePhoneNumberFormat(String phoneNumber) {
        Pattern pattern = Pattern.compile(PHONE_NUMBER_REGEX_CN);
        Pattern phonePattern = Pattern.compile(PHONE_NUMBER_REGEX_SIMPLE);
        Matcher matcher = pattern.matcher(phoneNumber);
        boolean matches = matcher.matches();
        if (matches) {
            // Only strings that pass the character screen are normalized and checked for the
            // 11-digit shape. "+86 139-0000-0000" becomes "13900000000" and passes. A tab passes
            // the screen but is not removed by formatPhoneNumber, so the second check fails.
            matches = phonePattern.matcher(formatPhoneNumber(phoneNumber)).matches();
        }
        return matches;
    }

    /**
     * 去掉手机号的+86前缀、空格和横线
     *
     * @param phoneNumber
     */
    public static String formatPhoneNumber(String phoneNumber) {
        String result = phoneNumber;
        // Removes only a single leading +86; the replaceAll calls then drop plain spaces and
        // dashes but no other whitespace.
        if (phoneNumber.startsWith("+86")) {
            result = phoneNumber.substring(3);
        }
        return result.replaceAll(" ", "").replaceAll("-", "");
    }

    /**
     * 验证验证码格式
     *
     * @param verifyCode
     */
    public static boolean validateVerifyCodeFormat(String verifyCode) {
        // The string must be exactly six digits, with no other characters.
        return verifyCode.matches(VERIFY_CODE_REGEX);
    }

    // 验证持卡人格式
    public static boolean validateCardHolder(String cardHolder) {

        // Only null and empty strings are rejected; a string of spaces passes.
        if (null == cardHolder || cardHolder.isEmpty()) {
            return false;
        }

        return true;
    }

    // 验证身份证号码
    // 验证15位和18位身份证号码
    public static boolean validateCertificateId(String certificateId) {
        if (null == certificateId || certificateId.isEmpty()) {
            return false;
        }

        // Accepts a 15-character form (eight digits, month, day, three digits) or an 18-character
        // form (six digits, a four-digit year starting 1-9, month, day, then four digits or three
        // digits plus X). Month 00 and day 00 also pass this check.
        String patternStr = "^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$";
        if (!certificateId.matches(patternStr)) {
            return false;
        }

        // A 15-character id has no check digit, so it passes once the pattern matches.
        if (18 != certificateId.length()) {
            return true;
        }

        int[] idCardWi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int[] idCardY = new int[]{1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};
        int idCardWiSum = 0;
        // Builds a weighted sum of the first 17 characters, which the pattern above guarantees are
        // digits, so parseInt gets only digits.
        for (int i = 0; i < 17; i++) {
            idCardWiSum += Integer.parseInt(certificateId.substring(i, i + 1))
                    * idCardWi[i];
        }

        int idCardMod = idCardWiSum % 11;

        // The remainder selects the expected last character, with remainder 2 standing for X. A
        // sum of 167 gives 167 % 11 = 2, so the id must end in x or X; remainder 0 expects 1 and
        // remainder 3 expects 9.
        if ("x".equalsIgnoreCase(certificateId.substring(17))) {
            return idCardMod == 2;
        } else {
            int idCardLast = Integer.parseInt(certificateId.substring(17));
            return (idCardLast == idCardY[idCardMod]);
        }
    }

    //验证密码是否符合要求．
    public static boolean validatePassword(String password) {
        // Letters, digits and underscore only, 6 to 16 long, and not made of only digits, only
        // lowercase, only uppercase or only other characters: "abc123" and "Abcdef" pass, while
        // "abcdef" and "123456" fail.
        String regex = "(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![^a-zA-Z0-9]+$)\\w{6,16}$";
        return Pattern.matches(regex, password);
    }

    /**
     * 验证密码是否符合要求．带有提示
     * @param password
     */
    public static boolean validatePasswordByTips(String password) {
        boolean result = true;
        // The rules are tried in order and only the first failure shows a toast: length outside
        // 6-16, then any character that is not a letter or digit (which also catches '_'), then
        // the mix rule. "abcdef" passes the first two and fails the mix rule, so it shows the
        // third toast.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
            result = false;
            UIUtils.showToast(R.string.register_enter_password);
        } else {
            if (password.matches("^(?=.*[^0-9a-zA-Z].*).{6,16}$")) {
                result = false;
                UIUtils.showToast(R.string.checked_pwd_symbol);
            } else {
                if (!validatePassword(password)) {
                    result = false;
                    UIUtils.showToast(R.string.checked_pwd_two_rule);
                }
            }
        }
        return result;
    }
}
