/*
 * Serializable reference to a value kept on a slave: it pairs the holder's stub with the value's
 * id, and every operation forwards to that stub. So a reference received in any JVM still reaches
 * the slave that holds the value. Equality and hashing use the id alone, so a reference that comes
 * back after serialization equals the original.
 */
package lanlaTra.slave;

import java.rmi.RemoteException;
import java.util.UUID;

/**
 * A {@link RemoteObject} made of the stub of the slave that holds the object and the object's id.
 *
 * @param <T>
 *            the type of the referenced object
 */
public class RemoteObjectImpl<T> implements RemoteObject<T>
{
	private static final long serialVersionUID = 1L;

	/** The slave that holds the object. */
	final InternalSlave slave;

	/** The id of the object, unique among all slaves. */
	final UUID id;

	RemoteObjectImpl(InternalSlave slave, UUID id)
	{
		this.slave = slave;
		this.id = id;
	}

	@Override
	public RemoteObject<T> copyTo(Slave anotherSlave) throws RemoteException
	{
		// The target slave pulls the value from this reference's holder and keeps it under a new
		// id.
		return anotherSlave.copy(this);
	}

	@Override
	public <R> RemoteObject<R> call(Functions.Function<R, T> task) throws RemoteException
	{
		return slave.call(this, task);
	}

	@Override
	public void run(Functions.Consumer<T> task) throws RemoteException
	{
		slave.call(this, task);
	}

	@Override
	public T get() throws RemoteException
	{
		return slave.get(this);
	}

	@Override
	public void remove() throws RemoteException
	{
		slave.remove(this);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RemoteObjectImpl && id.equals(((RemoteObjectImpl<?>) obj).id);
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}
}
