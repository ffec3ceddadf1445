/*
 * Checks a 15- or 18-character ID number and returns an empty string when it passes, or a message
 * for the first rule it fails. A 15-digit number is first widened to the 18-digit layout, so every
 * later check works on one 17-digit body.
 */
package com.torritro.unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号校验（15位/18位）：长度、数字、省份、出生日期、校验码
 */
public class IDCard {
    private static final String[] VALCODE = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
    private static final int[] WI = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * @return 有效时返回""，否则返回错误信息
     */
    public String IDCardValidate(String IDStr) {
        String Ai;
        if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        if (IDStr.length() == 18) {
            Ai = IDStr.substring(0, 17);
        } else {
            // Inserts "19" after the sixth digit: 6 + 2 + 9 = 17 characters, the same length as an
            // 18-digit body without its last character.
            Ai = IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        }
        if (!Ai.matches("[0-9]+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }
        if (!AREAS.contains("," + Ai.substring(0, 2) + ",")) {
            return "身份证地区编码错误。";
        }
        String strYear = Ai.substring(6, 10);
        String strMonth = Ai.substring(10, 12);
        String strDay = Ai.substring(12, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates like month 13 or February 30 instead of rolling them over.
        format.setLenient(false);
        Date birthday;
        try {
            birthday = format.parse(strYear + strMonth + strDay);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(strYear);
        if (now.get(Calendar.YEAR) - year > 150 || birthday.after(now.getTime())) {
            return "身份证生日不在有效范围。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (Ai.charAt(i) - '0') * WI[i];
        }
        // Each body digit is multiplied by the weight at its position, and the sum modulo 11 picks
        // the expected last character.
        Ai = Ai + VALCODE[sum % 11];
        // Compared ignoring case, so a trailing 'X' matches the table's lowercase 'x'. Input of 15
        // digits has no check character and skips this step.
        if (IDStr.length() == 18 && !Ai.equalsIgnoreCase(IDStr)) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
