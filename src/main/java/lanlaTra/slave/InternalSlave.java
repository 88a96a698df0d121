package lanlaTra.slave;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lanlaTra.exceptions.UnknownObjectException;

/**
 * The interface allowing the master to call functions on the
 * slave. All calls to the slave are done from the master.
 *
 */
public interface InternalSlave extends Remote
{
	/**
	 * Copy the referenced object to this slave.
	 *
	 * @param <T>
	 *            the element type
	 * @param obj
	 *            the reference to the object to copy
	 * @return representation of the object in the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <T> RemoteObject<T> copy(RemoteObject<T> obj) throws RemoteException;

	/**
	 * Execute a function on the slave that returns nothing.
	 *
	 * @param task
	 *            the function to run
	 * @throws RemoteException
	 *             if the call fails
	 */
	public void run(Functions.Runnable task) throws RemoteException;

	/**
	 * Execute a function on the slave that returns an object that resides on the
	 * slave.
	 *
	 * @param <R>
	 *            the return type
	 * @param supplier
	 *            the function to run
	 * @return the representation of the returned value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R> RemoteObject<R> call(Functions.Supplier<R> supplier) throws RemoteException;

	/**
	 * Execute a consumer on the slave with a given argument
	 *
	 * @param <T>
	 *            The type of the argument
	 * @param arg The remote handle to the argument
	 * @param consumer The consumer.
	 * 
	 * @throws RemoteException if a remote exception occurs
	 */
	public <T> void call(RemoteObject<T> arg, Functions.Consumer<T> consumer) throws RemoteException;

	/**
	 * Execute a function on the slave with a given argument. The argument has to reside on the slave already.
	 * The argument is consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the argument type
	 * @param arg
	 *            the reference to the object on the slave
	 * @param function
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1> RemoteObject<R> call(RemoteObject<T1> arg, Functions.Function<R, T1> function) throws RemoteException;

	/**
	 * Execute a function that takes 2 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, Functions.BiFunction<R, T1, T2> task)
			throws RemoteException;

	/**
	 * Execute a function that takes 3 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			Functions.TriFunction<R, T1, T2, T3> task) throws RemoteException;

	/**
	 * Execute a function that takes 4 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, Functions.QuadFunction<R, T1, T2, T3, T4> task) throws RemoteException;

	/**
	 * Execute a function that takes 5 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, Functions.FiveFunction<R, T1, T2, T3, T4, T5> task) throws RemoteException;

	/**
	 * Execute a function that takes 6 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param <T6>
	 *            the sixth argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param arg6
	 *            the sixth object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5, T6> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2, RemoteObject<T3> arg3,
			RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, Functions.SixFunction<R, T1, T2, T3, T4, T5, T6> task)
			throws RemoteException;

	/**
	 * Execute a function that takes 7 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param <T6>
	 *            the sixth argument type
	 * @param <T7>
	 *            the seventh argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param arg6
	 *            the sixth object reference
	 * @param arg7
	 *            the seventh object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5, T6, T7> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			Functions.SevenFunction<R, T1, T2, T3, T4, T5, T6, T7> task) throws RemoteException;

	/**
	 * Execute a function that takes 8 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param <T6>
	 *            the sixth argument type
	 * @param <T7>
	 *            the seventh argument type
	 * @param <T8>
	 *            the eight argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param arg6
	 *            the sixth object reference
	 * @param arg7
	 *            the seventh object reference
	 * @param arg8
	 *            the eight object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5, T6, T7, T8> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, Functions.EightFunction<R, T1, T2, T3, T4, T5, T6, T7, T8> task) throws RemoteException;

	/**
	 * Execute a function that takes 9 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param <T6>
	 *            the sixth argument type
	 * @param <T7>
	 *            the seventh argument type
	 * @param <T8>
	 *            the eight argument type
	 * @param <T9>
	 *            the ninth argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param arg6
	 *            the sixth object reference
	 * @param arg7
	 *            the seventh object reference
	 * @param arg8
	 *            the eight object reference
	 * @param arg9
	 *            the ninth object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, Functions.NineFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9> task)
			throws RemoteException;

	/**
	 * Execute a function that takes 10 arguments on the slave.
	 * The arguments have to reside on the slave already. The arguments are consumed.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first argument type
	 * @param <T2>
	 *            the second argument type
	 * @param <T3>
	 *            the third argument type
	 * @param <T4>
	 *            the fourth argument type
	 * @param <T5>
	 *            the fifth argument type
	 * @param <T6>
	 *            the sixth argument type
	 * @param <T7>
	 *            the seventh argument type
	 * @param <T8>
	 *            the eight argument type
	 * @param <T9>
	 *            the ninth argument type
	 * @param <T10>
	 *            the tenth argument type
	 * @param arg1
	 *            the first object reference
	 * @param arg2
	 *            the second object reference
	 * @param arg3
	 *            the third object reference
	 * @param arg4
	 *            the fourth object reference
	 * @param arg5
	 *            the fifth object reference
	 * @param arg6
	 *            the sixth object reference
	 * @param arg7
	 *            the seventh object reference
	 * @param arg8
	 *            the eight object reference
	 * @param arg9
	 *            the ninth object reference
	 * @param arg10
	 *            the tenth object reference
	 * @param task
	 *            the function to run
	 * @return a reference to the return value on the slave
	 * @throws RemoteException
	 *             if the call fails
	 */
	public <R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> RemoteObject<R> call(RemoteObject<T1> arg1, RemoteObject<T2> arg2,
			RemoteObject<T3> arg3, RemoteObject<T4> arg4, RemoteObject<T5> arg5, RemoteObject<T6> arg6, RemoteObject<T7> arg7,
			RemoteObject<T8> arg8, RemoteObject<T9> arg9, RemoteObject<T10> arg10,
			Functions.TenFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> task) throws RemoteException;

	/**
	 * Return a serializable copy of the object. It fails if the object has become unavailable.
	 *
	 * @param <T>
	 *            the element type
	 * @param obj
	 *            the element to transport back
	 * @return the transported copy
	 * @throws RemoteException
	 *             if the call fails
	 * @throws UnknownObjectException
	 *             if the slave doesn't know an object
	 */
	public <T> T get(RemoteObject<T> obj) throws RemoteException, UnknownObjectException;

	/**
	 * Remove a reference to an object to clean up memory.
	 * 
	 * @param obj
	 *            the object to free. Using the object after this call
	 *            leads to undefined behavior.
	 * @throws RemoteException
	 *             if the call fails
	 * @throws UnknownObjectException
	 *             if the slave does not know an object
	 */
	@SuppressWarnings("rawtypes")
	public void remove(RemoteObject obj) throws RemoteException, UnknownObjectException;

}
