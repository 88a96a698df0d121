package lanlaTra.slave;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * The interface for a serializable reference to an object that resides on a slave.
 * The slave is the process that contains the actual object.
 *
 */
public interface RemoteObject<T> extends Serializable
{
	/**
	 * Copies this object to another slave. This object is not deleted.
	 *
	 * @param anotherSlave
	 *            the slave to copy this object to
	 * @return the reference to the copy on the other slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public RemoteObject<T> copyTo(Slave anotherSlave) throws RemoteException;

	/**
	 * Run a function on this object on the correct slave.
	 *
	 * @param <R>
	 *            the return type
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	@SuppressWarnings("hiding")
	public <R> RemoteObject<R> call(Functions.Function<R, T> task) throws RemoteException;
	
	/**
	 * Run a function without return value on this object on the correct slave.
	 *
	 * @param task
	 *            the function
	 * @throws RemoteException
	 *             if the call fails
	 */
	public void run(Functions.Consumer<T> task) throws RemoteException;

	/**
	 * Return a serializable copy of this object. It fails if the object has become unavailable.
	 *
	 * @return the transported copy
	 * @throws RemoteException
	 *             if the call fails
	 * @throws lanlaTra.exceptions.UnknownObjectException
	 *             unknown remote object
	 */
	public T get() throws RemoteException;

	/**
	 * Remove a reference to an object to clean up memory.
	 * 
	 * @throws RemoteException
	 *             if the call fails
	 * @throws lanlaTra.exceptions.UnknownObjectException
	 *             unknown remote object
	 */
	public void remove() throws RemoteException;
	
	/**
	 * Returns true if and only if this and obj references the same {@link RemoteObject}. <br>
	 * This means that a {@link RemoteObject} equals a copy of itself.
	 * 
	 * @param obj the object to compare to
	 * @return true if obj is a {@link RemoteObject} and references the same object;
	 * false otherwise.
	 */
	@Override
	public boolean equals(Object obj);
	
	/**
	 * Returns a hash code value for this remote object. This method is
	 * supported for the benefit of hash tables such as those provided by
	 * {@link java.util.HashMap}.
	 * 
	 * The general contract of {@code hashCode} is:
	 * <ul>
	 * <li>Whenever it is invoked on the same object more than once during an
	 * execution of a Java application, the {@code hashCode} method must
	 * consistently return the same integer, provided no information used in
	 * {@code equals} comparisons on the object is modified. This integer need
	 * not remain consistent from one execution of an application to another
	 * execution of the same application.
	 * <li>If two objects are equal according to the {@code equals(Object)}
	 * method, then calling the {@code hashCode} method on each of the two
	 * objects must produce the same integer result.
	 * </ul>
	 * 
	 * @return a hash code value for this remote object. 
	 */
	@Override
	public int hashCode();
	
}
