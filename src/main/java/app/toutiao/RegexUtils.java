package app.toutiao;

import java.util.regex.Pattern;

public class RegexUtils {

    /** True when the whole input matches the regular expression. */
    public static boolean verifyStringFormat(String regex, String input) {
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
