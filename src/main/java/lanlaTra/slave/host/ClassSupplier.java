/*
 * Serves raw class-file bytes to a slave. The dotted name becomes a resource path, so a.b.C
 * becomes a/b/C.class, which the given loader opens and which is read fully into an array. A
 * missing resource or a read error becomes a RemoteException, which the slave's loader turns into
 * a ClassNotFoundException.
 */
package lanlaTra.slave.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * The {@link IClassSupplier} that a master exports for its slave: it serves the class files that its class
 * loader sees.
 */
public class ClassSupplier implements IClassSupplier
{
	private final ClassLoader loader;

	ClassSupplier(ClassLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public byte[] getByteCode(String className) throws RemoteException
	{
		InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class");
		if (in == null)
		{
			throw new RemoteException("No class file for " + className);
		}
		try (InputStream stream = in)
		{
			ByteArrayOutputStream code = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, and 0 only for an empty buffer, which this
			// 8192-byte buffer never is.
			for (int n; (n = stream.read(buffer)) > 0;)
			{
				code.write(buffer, 0, n);
			}
			return code.toByteArray();
		}
		catch (IOException e)
		{
			throw new RemoteException("Cannot read the class file of " + className, e);
		}
	}
}
