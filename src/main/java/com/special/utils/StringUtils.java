package com.special.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Money text with up to two decimals and no trailing zeros: 0.3 → "0.3", 1.0 → "1". */
    public static String formatAmount(float amount) {
        BigDecimal value = new BigDecimal(Float.toString(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    /** Texts with simple HTML tags (font colour, big, br) turned into styled text. */
    public static CharSequence format(String text) {
        return toHtml(text);
    }

    @SuppressWarnings("deprecation")
    public static Spanned toHtml(String text) {
        if (text == null) {
            text = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }
}
