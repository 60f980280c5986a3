// Stand-in for the Facebook Audience Network ad error (an ad service, not rebuilt): a() is the code,
// b() the message.
package unnamed;

public class c {
    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
