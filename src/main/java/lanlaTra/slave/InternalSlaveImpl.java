/*
 * Runs as a separate JVM that takes tasks from its master over RMI, runs them on values it keeps
 * in a map keyed by random UUIDs, and hands back references instead of values. main reads the
 * master's class supplier from standard input, installs a context class loader that fetches
 * missing classes through it, exports the slave and writes its stub to standard output. Every task
 * method resolves its reference arguments through get and runs inside invoke, so a failure becomes
 * a RemoteException. Any result is stored by keep, which pairs the new id with the slave's own
 * stub.
 */
package lanlaTra.slave;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lanlaTra.exceptions.ClassLoadingDisabledException;
import lanlaTra.exceptions.UnknownObjectException;
import lanlaTra.slave.host.IClassSupplier;

/**
 * The slave itself: it runs the tasks of its master and keeps the objects they produce, each under an id.
 * Its {@link #main(String[])} is what a slave process runs.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class InternalSlaveImpl implements InternalSlave
{
	/**
	 * A task on the values of its arguments.
	 */
	private interface Task
	{
		/**
		 * Receives the values of the referenced arguments in the order the references were passed
		 * to invoke, so a[0] belongs to the first argument.
		 */
		Object run(Object[] args) throws Exception;
	}

	/** The exported slave of this process. */
	private static InternalSlaveImpl instance;

	// Kept values by id. RMI may dispatch calls on several threads, so every access synchronizes
	// on this map. Values may be null, which is why get tests containsKey rather than comparing
	// the lookup with null.
	private final Map<UUID, Object> objects = new HashMap<>();

	// Stub of this slave, put into every reference made by keep so that whoever holds the
	// reference can call back the holder; main sets it right after export.
	private InternalSlave self;

	/**
	 * Runs a slave. The master writes its serialized {@link IClassSupplier} stub, or null to disable class
	 * loading, to the standard input; the slave answers with its own serialized stub on the standard output,
	 * which then goes to the standard error. The slave ends when its standard input closes.
	 *
	 * @param args
	 *            not used
	 * @throws IOException
	 *             if the start-up fails
	 * @throws ClassNotFoundException
	 *             if the master's stub cannot be read
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException
	{
		// A null read here is a valid message and means that class loading is disabled for this
		// slave.
		final IClassSupplier supplier = (IClassSupplier) new ObjectInputStream(System.in).readObject();
		// Parent delegation reaches findClass only for names the slave's own class path cannot
		// resolve, so only those classes are defined from bytes fetched from the master.
		Thread.currentThread().setContextClassLoader(new ClassLoader(InternalSlaveImpl.class.getClassLoader())
		{
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException
			{
				if (supplier == null)
				{
					// the RMI runtime hands on only the cause of the ClassNotFoundException that it gets
					throw new ClassNotFoundException(name, new ClassLoadingDisabledException());
				}
				try
				{
					byte[] code = supplier.getByteCode(name);
					// The whole array returned by the supplier is taken as one class file.
					return defineClass(name, code, 0, code.length);
				}
				catch (RemoteException e)
				{
					// A failed fetch, including the supplier's own RemoteException for a missing
					// class file, surfaces as a ClassNotFoundException with that cause.
					throw new ClassNotFoundException(name, e);
				}
			}
		});
		instance = new InternalSlaveImpl();
		instance.self = (InternalSlave) UnicastRemoteObject.exportObject(instance, 0);
		// The stub is the only thing ever written to this stream; the master reads exactly one
		// object from it.
		ObjectOutputStream out = new ObjectOutputStream(System.out);
		out.writeObject(instance.self);
		out.flush();
		// Later prints by tasks go to standard error, which the master inherits, and so stay out
		// of the stream that carried the stub.
		System.setOut(System.err);
		// Any byte read is ignored; only the end of stream, -1, leaves the loop.
		while (System.in.read() >= 0)
		{
			// the master writes nothing more; the end of the input means that it is gone
		}
		// Exits explicitly, because the exported object keeps the RMI runtime's threads running
		// after main's own work is done.
		System.exit(0);
	}

	// Resolves every reference through get before the task starts, so an unknown or foreign id
	// fails with UnknownObjectException and the task never runs. Any Exception the task throws,
	// checked or not, becomes the cause of the RemoteException thrown here.
	private Object invoke(Task task, RemoteObject<?>... args) throws RemoteException
	{
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
		{
			values[i] = get(args[i]);
		}
		try
		{
			return task.run(values);
		}
		catch (Exception e)
		{
			throw new RemoteException("The task failed", e);
		}
	}

	// Each call draws a fresh random UUID, so two results never share a reference even when their
	// values are equal: two calls that both return 1 give unequal references. A null result is
	// kept as well.
	private <R> RemoteObject<R> keep(Object value)
	{
		UUID id = UUID.randomUUID();
		synchronized (objects)
		{
			objects.put(id, value);
		}
		return new RemoteObjectImpl<>(self, id);
	}

	@Override
	public <T> RemoteObject<T> copy(RemoteObject<T> obj) throws RemoteException
	{
		// obj.get() goes through the stub of the slave that holds obj, even when that is this
		// slave. An unknown id fails there, before anything is stored.
		return keep(obj.get());
	}

	@Override
	public void run(Functions.Runnable task) throws RemoteException
	{
		// Nothing is kept; the null returned here is discarded by this method.
		invoke(a ->
		{
			task.run();
			return null;
		});
	}

	@Override
	public <R> RemoteObject<R> call(Functions.Supplier<R> supplier) throws RemoteException
	{
		// There are no arguments, so invoke resolves nothing and only runs the supplier and wraps
		// its failures.
		return keep(invoke(a -> supplier.get()));
	}

	@Override
	public <T> void call(RemoteObject<T> arg, Functions.Consumer<T> consumer) throws RemoteException
	{
		invoke(a ->
		{
			// The consumer works on the stored object itself, so changes such as adding to a kept
			// list persist in the map.
			consumer.accept((T) a[0]);
			return null;
		}, arg);
	}

	@Override
	public <R, T1> RemoteObject<R> call(RemoteObject<T1> arg, Functions.Function<R, T1> function) throws RemoteException
	{
		return keep(invoke(a -> function.apply((T1) a[0]), arg));
	}

	@Override
	public <R, T1, T2> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, Functions.BiFunction<R, T1, T2> task)
			throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1]), arg1, arg2));
	}

	@Override
	public <R, T1, T2, T3> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			Functions.TriFunction<R, T1, T2, T3> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2]), arg1, arg2, arg3));
	}

	@Override
	public <R, T1, T2, T3, T4> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, Functions.QuadFunction<R, T1, T2, T3, T4> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), arg1, arg2, arg3, arg4));
	}

	@Override
	public <R, T1, T2, T3, T4, T5> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, Functions.FiveFunction<R, T1, T2, T3, T4, T5> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), arg1, arg2, arg3, arg4,
				arg5));
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, Functions.SixFunction<R, T1, T2, T3, T4, T5, T6> task)
			throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]), arg1, arg2, arg3,
				arg4, arg5, arg6));
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			Functions.SevenFunction<R, T1, T2, T3, T4, T5, T6, T7> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]), arg1,
				arg2, arg3, arg4, arg5, arg6, arg7));
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, Functions.EightFunction<R, T1, T2, T3, T4, T5, T6, T7, T8> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
				(T8) a[7]), arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8));
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, Functions.NineFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9> task)
			throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
				(T8) a[7], (T9) a[8]), arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9));
	}

	@Override
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, RemoteObject<T10> arg10,
			Functions.TenFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> task) throws RemoteException
	{
		return keep(invoke(a -> task.accept((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
				(T8) a[7], (T9) a[8], (T10) a[9]), arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10));
	}

	@Override
	public <T> T get(RemoteObject<T> obj) throws UnknownObjectException
	{
		// Only RemoteObjectImpl references are accepted. The id is looked up only in this slave's
		// map, so a reference held by another slave is unknown here.
		UUID id = ((RemoteObjectImpl<T>) obj).id;
		synchronized (objects)
		{
			if (!objects.containsKey(id))
			{
				throw new UnknownObjectException();
			}
			return (T) objects.get(id);
		}
	}

	@Override
	public void remove(RemoteObject obj) throws UnknownObjectException
	{
		synchronized (objects)
		{
			get(obj);
			// Checking and removing under one lock keeps the two steps atomic; Java monitors are
			// reentrant, so get takes the same lock again without blocking. A second remove of the
			// same reference fails in get.
			objects.remove(((RemoteObjectImpl<?>) obj).id);
		}
	}
}
