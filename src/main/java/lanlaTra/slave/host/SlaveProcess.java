/*
 * Starts the slave program in a child JVM of the same Java installation and talks to it over RMI
 * on the loopback address. The constructor writes the optional class supplier stub into the
 * child's standard input and then reads the slave's stub from its standard output. The slave ends
 * once that input reaches its end. Every task method forwards to the stub unchanged, liveness
 * combines a remote call with the process state, and terminate kills the process outright.
 */
package lanlaTra.slave.host;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import lanlaTra.exceptions.UnknownObjectException;
import lanlaTra.slave.Functions;
import lanlaTra.slave.InternalSlave;
import lanlaTra.slave.InternalSlaveImpl;
import lanlaTra.slave.RemoteObject;
import lanlaTra.slave.Slave;

/**
 * A slave in a new JVM process on this machine. Its class path is only the location of this library's classes;
 * the classes it lacks are served by this JVM, unless class loading is disabled.
 */
public class SlaveProcess implements Slave
{
	/**
	 * System property that RMI uses as the host name written into the stubs exported by a JVM.
	 */
	private static final String HOSTNAME = "java.rmi.server.hostname";

	/**
	 * Child JVM running the slave; the end of its standard input is what stops the slave.
	 */
	private final Process process;

	/**
	 * Stub of the slave, read once from the child's standard output; all tasks go through it.
	 */
	private final InternalSlave slave;

	/**
	 * Start a slave process and connect to it.
	 *
	 * @param classLoading
	 *            whether the slave may load the classes it lacks from this JVM; if not, such a class fails with
	 *            {@link lanlaTra.exceptions.ClassLoadingDisabledException}
	 * @throws IOException
	 *             if the slave cannot be started
	 */
	public SlaveProcess(boolean classLoading) throws IOException
	{
		// An explicit setting is kept. Otherwise this JVM's stubs, including the class supplier,
		// name the loopback address, which a child on the same machine can reach.
		if (System.getProperty(HOSTNAME) == null)
		{
			System.setProperty(HOSTNAME, InetAddress.getLoopbackAddress().getHostAddress());
		}
		// The java launcher of the runtime this JVM runs on, so the child uses the same runtime.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String classPath;
		try
		{
			// The directory or JAR that holds the library's own classes. A location that cannot be
			// turned into a URI is reported as an IOException.
			classPath = new File(InternalSlaveImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		}
		catch (URISyntaxException e)
		{
			throw new IOException(e);
		}
		// The child gets the same host setting, so its stubs name the same address. Its standard
		// error is inherited, and that is also where the slave sends whatever tasks print.
		process = new ProcessBuilder(java, "-D" + HOSTNAME + "=" + System.getProperty(HOSTNAME), "-cp", classPath,
				InternalSlaveImpl.class.getName()).redirectError(Redirect.INHERIT).start();
		// Stays null when class loading is disabled. The null is still written, and the slave's
		// loader then refuses every missing class.
		Remote supplier = null;
		if (classLoading)
		{
			// Serves classes as the calling thread's context loader sees them, so classes visible
			// only to the caller, such as test classes, can reach the slave.
			ClassSupplier exported = new ClassSupplier(Thread.currentThread().getContextClassLoader());
			supplier = UnicastRemoteObject.exportObject(exported, 0);
			// Unexports the supplier once the child has exited, so the exported object does not
			// outlive its slave. As a daemon thread it does not keep this JVM alive.
			Thread watcher = new Thread(() ->
			{
				try
				{
					process.waitFor();
					UnicastRemoteObject.unexportObject(exported, true);
				}
				catch (InterruptedException | NoSuchObjectException e)
				{
					// already unexported, or no longer watched
				}
			});
			watcher.setDaemon(true);
			watcher.start();
		}
		// The supplier must be written before the stub is read. The slave blocks reading this
		// object before it exports itself, so the reverse order would leave both sides waiting on
		// each other.
		ObjectOutputStream out = new ObjectOutputStream(process.getOutputStream());
		out.writeObject(supplier);
		out.flush();
		try
		{
			// Reads exactly one object, the slave's stub; this stream is never read again.
			slave = (InternalSlave) new ObjectInputStream(process.getInputStream()).readObject();
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e);
		}
	}

	@Override
	public boolean isAlive()
	{
		try
		{
			// A no-op round trip shows that the slave still answers. A RemoteException, as after
			// terminate, counts as dead.
			slave.run(() ->
			{
				// answering is enough
			});
			// Checked after the call, so a process that answered but has since ended still reports
			// false.
			return process.isAlive();
		}
		catch (RemoteException e)
		{
			return false;
		}
	}

	@Override
	public void waitForExit() throws InterruptedException
	{
		process.waitFor();
	}

	@Override
	public void terminate()
	{
		// Kills the child without waiting; waitForExit can follow to block until it has ended, and
		// that end also lets the watcher unexport the supplier.
		process.destroyForcibly();
	}

	@Override
	public <T> RemoteObject<T> copy(RemoteObject<T> obj) throws RemoteException
	{
		// The target slave fetches the value from the slave that holds obj, without going through
		// this JVM.
		return slave.copy(obj);
	}

	@Override
	public void run(Functions.Runnable task) throws RemoteException
	{
		slave.run(task);
	}

	@Override
	public <R> RemoteObject<R> call(Functions.Supplier<R> supplier) throws RemoteException
	{
		return slave.call(supplier);
	}

	@Override
	public <T> void call(RemoteObject<T> arg, Functions.Consumer<T> consumer) throws RemoteException
	{
		slave.call(arg, consumer);
	}

	@Override
	public <R, T1> RemoteObject<R> call(RemoteObject<T1> arg, Functions.Function<R, T1> function) throws RemoteException
	{
		return slave.call(arg, function);
	}

	@Override
	public <R, T1, T2> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, Functions.BiFunction<R, T1, T2> task)
			throws RemoteException
	{
		return slave.call(arg1, arg2, task);
	}

	@Override
	public <R, T1, T2, T3> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			Functions.TriFunction<R, T1, T2, T3> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, task);
	}

	@Override
	public <R, T1, T2, T3, T4> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, Functions.QuadFunction<R, T1, T2, T3, T4> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, Functions.FiveFunction<R, T1, T2, T3, T4, T5> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, Functions.SixFunction<R, T1, T2, T3, T4, T5, T6> task)
			throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, arg6, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			Functions.SevenFunction<R, T1, T2, T3, T4, T5, T6, T7> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, arg6, arg7, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, Functions.EightFunction<R, T1, T2, T3, T4, T5, T6, T7, T8> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, Functions.NineFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9> task)
			throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, task);
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, RemoteObject<T10> arg10,
			Functions.TenFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> task) throws RemoteException
	{
		return slave.call(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, task);
	}

	@Override
	public <T> T get(RemoteObject<T> obj) throws RemoteException, UnknownObjectException
	{
		// Looks only in this slave's map, so a reference kept by another slave fails with
		// UnknownObjectException.
		return slave.get(obj);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void remove(RemoteObject obj) throws RemoteException, UnknownObjectException
	{
		slave.remove(obj);
	}
}
