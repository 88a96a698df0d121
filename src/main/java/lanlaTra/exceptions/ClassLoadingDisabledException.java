/*
 * Signals a refused class load with a fixed message; because it subclasses ClassNotFoundException,
 * existing catch blocks for that exception also handle it.
 */
package lanlaTra.exceptions;

public class ClassLoadingDisabledException extends ClassNotFoundException
{

	public ClassLoadingDisabledException()
	{
		super("Class loading has been disabled for security reasons");
	}

}
