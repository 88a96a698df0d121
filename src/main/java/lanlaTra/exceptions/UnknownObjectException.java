package lanlaTra.exceptions;

/**
 * Exception that is thrown when an action
 * is performed on a slave for a {@link lanlaTra.slave.RemoteObject} that
 * the slave doesn't know about because it was not copied
 * to the slave (or copied to it before, but deleted now)
 */
@SuppressWarnings("javadoc")
public class UnknownObjectException extends RuntimeException{
	
}
