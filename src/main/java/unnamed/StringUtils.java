package unnamed;

public class StringUtils {

    /**
     * True for null or length 0. Whitespace is text, so " " is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
