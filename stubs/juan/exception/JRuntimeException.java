/*
 * Stand-in for juan.exception.JRuntimeException from the juan library, which no registry serves:
 * only the members this project calls.
 */
package juan.exception;

/**
 * An unchecked exception with a message.
 */
public class JRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JRuntimeException(String message) {
		super(message);
	}
}
