package app.main;

/**
 * Tells whether a deep link that opened the game's home activity is one of the SDK's own links (gsdk://...).
 */
public class SchemeValidator {

    public static final String SCHEME = "gsdk";

    public static boolean isValid(String scheme) {
        return SCHEME.equalsIgnoreCase(scheme);
    }
}
