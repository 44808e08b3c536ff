package com.special.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/** Texts with simple HTML tags (font colour, big, br) turned into styled text. */
public class StringUtils2 {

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
