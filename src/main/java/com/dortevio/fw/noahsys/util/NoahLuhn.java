package com.dortevio.fw.noahsys.util;

/**
 * Luhn校验位
 */
public class NoahLuhn {

    /**
     * Luhn check digit of a digit string. With noCheckDigit true the string lacks the check digit,
     * so the rightmost digit is doubled; with false its last digit stands in the check digit's
     * place, and a valid number gives 0.
     */
    public static int checkSum(String digits, boolean noCheckDigit) {
        int sum = 0;
        // Doubling starts at the rightmost digit only when no check digit is present, then
        // alternates leftward.
        boolean doubled = noCheckDigit;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    // A doubled digit of 10..18 becomes its digit sum, so 7 doubled to 14 gives 5.
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        // "7992739871" with noCheckDigit sums to 67 and gives 3. The outer % 10 turns a sum of 70
        // into 0 rather than 10.
        return (10 - sum % 10) % 10;
    }

    /**
     * True when the last digit of the number is its Luhn check digit.
     */
    public static boolean validate(String number) {
        return checkSum(number, false) == 0;
    }
}
