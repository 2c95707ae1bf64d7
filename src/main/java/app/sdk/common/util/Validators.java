/*
 * Input checks for account names, passwords and runs of ascending digits.
 */
package app.sdk.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 各种验证
 */
public class Validators {
    /** 用户名验证 */
    public static boolean isValidAccount(String account) {
        // matches() requires the whole string to be 6 to 16 ASCII letters or digits. The pattern
        // is compiled again on every call.
        return Pattern.compile("[1234567890A-Za-z]{6,16}").matcher(account).matches();
    }

    /** 密码验证 */
    public static boolean isValidPassword(String password) {
        return Pattern.compile("[1234567890A-Za-z]{6,16}").matcher(password).matches();
    }
    
    /** 仅判断content是连续的数字 1234 5678 */
    public static boolean isSequentialDigits(String content) {
        // Each digit must be exactly one more than the one before it. "3456" passes, while "1243"
        // fails at '4' and "890" fails at '0'. An empty string passes both checks and returns
        // true.
        if (TextUtils.isDigitsOnly(content)) {
            char numAhead = '0';
            for (int i = 0; i < content.length(); i++) {
                if (i == 0) {
                    numAhead = content.charAt(i);
                } else {
                    char numBehind = content.charAt(i);
                    if (numAhead + 1 == numBehind) {
                        numAhead = content.charAt(i);
                    } else {
                        return false;
                    }
                }

            }
            return true;
        } else {
            return false;
        }
    }
}
