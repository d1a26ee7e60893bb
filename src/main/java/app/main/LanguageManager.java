package app.main;

import android.content.Context;

import java.util.Locale;

/**
 * Switches the language of the SDK's texts (the game calls Channel.changeLanguage with a tag such as "ja" or "zh-TW"):
 * the default locale, which ContextHelper and the server's common parameters follow.
 */
public class LanguageManager {

    public static void setLanguage(Context context, String language) {
        if (context == null || language == null || language.isEmpty()) {
            return;
        }
        Locale.setDefault(Locale.forLanguageTag(language));
        ContextHelper.prepare(context.getApplicationContext());
    }
}
