/*
 * Pairs the outcome of a background call, an exception or a value, with a tag; the two-argument
 * constructor keeps the empty default tag.
 */
package unnamed;

public class AsyncResult<T> {
    public Exception error;
    public T value;
    public String tag = "";

    public AsyncResult(Exception error, T result) {
        this.error = error;
        this.value = result;
    }

    public AsyncResult(Exception error, T value, String tag) {
        this.error = error;
        this.value = value;
        this.tag = tag;
    }
}
