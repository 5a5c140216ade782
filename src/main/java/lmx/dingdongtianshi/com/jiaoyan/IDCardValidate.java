/*
 * Checks an 18-character ID number in one static method: the pattern first, then the embedded
 * birth date, then the check character from a weighted sum.
 */
package lmx.dingdongtianshi.com.jiaoyan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号码校验（GB 11643）
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 前17位是数字、第7到14位是真实且不晚于今天的出生日期、最后一位校验码正确时返回true
     */
    public static boolean validate_effective(String idNo) {
        // idNo must not be null; a null throws when matches is called. Exactly 17 digits followed
        // by a digit or X/x pass.
        if (!idNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing makes an impossible month or day, such as month 13, fail instead of
        // rolling over.
        format.setLenient(false);
        try {
            // Characters at indexes 6 to 13 hold the birth date.
            Date birthday = format.parse(idNo.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // The weighted sum of the first 17 digits picks the expected check character. For example,
        // a sum of 100 gives 100 % 11 = 1, which is '0' in CHECK_CODES.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x match the 'X' in CHECK_CODES.
        return Character.toUpperCase(idNo.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
