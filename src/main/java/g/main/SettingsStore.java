package g.main;

import java.util.Arrays;
import java.util.List;

/**
 * Language settings of the SDK's screens.
 */
public class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();
    private static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "fa", "he", "iw", "ur");

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    /** Whether the language (ISO 639 code) is written right to left. */
    public boolean isRtlLanguage(String language) {
        return language != null && RTL_LANGUAGES.contains(language.toLowerCase());
    }
}
