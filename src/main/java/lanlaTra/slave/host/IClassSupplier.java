package lanlaTra.slave.host;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface is used to shuffle classes between the
 * host and the slave. Things should work automatically
 * if the slave is correctly configured.
 */
public interface IClassSupplier extends Remote
{
	/**
	 * Retrieve the byte code for a class.
	 *
	 * @param className
	 *            the class name
	 * @return a byte array containing the classfile
	 * @throws RemoteException
	 *             if the call fails or the className cannot be resolved
	 */
	public byte[] getByteCode(String className) throws RemoteException;
}
