package net.taldano.express.utils;

public class StringUtils {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNumber(String phone) {
        // matches() needs the whole string: "13912345678" passes, while a ten-digit number fails.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 8 to 20 characters holding both letters and digits.
     */
    public static boolean validePassword(String password) {
        // "abcdefgh" fails for lack of a digit; "abcd1234" passes.
        return password.matches("(?=.*[A-Za-z])(?=.*\\d).{8,20}");
    }
}
