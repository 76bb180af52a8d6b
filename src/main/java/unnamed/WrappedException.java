/*
 * An unchecked exception that carries any Throwable as its cause.
 */
package unnamed;

public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

}
