package jp.co.evnotec.aws.core;

/**
 * A failed EC2 call; its message is what the error dialogs show.
 */
public class CoreException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the message to show
     */
    public CoreException(String message) {
        super(message);
    }

    /**
     * @param message the message to show
     * @param cause the cause
     */
    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
