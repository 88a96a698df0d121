package lanlaTra.slave;

import java.io.Serializable;

/**
 * These interfaces are passed as arguments to InternalSlave methods, so RMI serializes them.
 * Because each one extends Serializable, a lambda or method reference aimed at it is compiled as
 * serializable. Anything it captures must also be serializable, or sending it to the slave fails.
 */
@SuppressWarnings("javadoc")
public interface Functions
{
	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 */
	public interface BiFunction<R, T1, T2> extends Serializable
	{
		/**
		 * The return type R comes first, unlike java.util.function.BiFunction. So a task producing
		 * a String from two Integers is BiFunction<String, Integer, Integer>.
		 */
		R accept(T1 param1, T2 param2) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <T1>
	 *            the first parameter type
	 */
	public interface Consumer<T1> extends Serializable
	{
		/**
		 * This is the only one-argument shape without a result. RemoteObject.run and the Consumer
		 * overload of InternalSlave.call use it, and no RemoteObject is produced.
		 */
		void accept(T1 param1) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 */
	public interface Function<R, T1> extends Serializable
	{
		/**
		 * This is the only value-returning interface whose method is named apply; the wider ones
		 * use accept. Lambdas do not care, but explicit implementations must match the name.
		 */
		R apply(T1 param1) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 * @param <T6>
	 *            the sixth parameter type
	 * @param <T7>
	 *            the seventh parameter type
	 * @param <T8>
	 *            the eight parameter type
	 */
	public interface EightFunction<R, T1, T2, T3, T4, T5, T6, T7, T8> extends Serializable
	{
		/**
		 * InternalSlave.call passes arg1 to param1 and so on in declaration order. Reordering type
		 * parameters here therefore changes which slave-side object each parameter receives.
		 */
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5, T6 param6, T7 param7, T8 param8) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 */
	public interface FiveFunction<R, T1, T2, T3, T4, T5> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 */
	public interface QuadFunction<R, T1, T2, T3, T4> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3, T4 param4) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 */
	public interface TriFunction<R, T1, T2, T3> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 * @param <T6>
	 *            the sixth parameter type
	 */
	public interface SixFunction<R, T1, T2, T3, T4, T5, T6> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5, T6 param6) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 * @param <T6>
	 *            the sixth parameter type
	 * @param <T7>
	 *            the seventh parameter type
	 */
	public interface SevenFunction<R, T1, T2, T3, T4, T5, T6, T7> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5, T6 param6, T7 param7) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 * @param <T6>
	 *            the sixth parameter type
	 * @param <T7>
	 *            the seventh parameter type
	 * @param <T8>
	 *            the eight parameter type
	 * @param <T9>
	 *            the ninth parameter type
	 */
	public interface NineFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends Serializable
	{
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5, T6 param6, T7 param7, T8 param8, T9 param9) throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 * @param <T1>
	 *            the first parameter type
	 * @param <T2>
	 *            the second parameter type
	 * @param <T3>
	 *            the third parameter type
	 * @param <T4>
	 *            the fourth parameter type
	 * @param <T5>
	 *            the fifth parameter type
	 * @param <T6>
	 *            the sixth parameter type
	 * @param <T7>
	 *            the seventh parameter type
	 * @param <T8>
	 *            the eight parameter type
	 * @param <T9>
	 *            the ninth parameter type
	 * @param <T10>
	 *            the tenth parameter type
	 */
	public interface TenFunction<R, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> extends Serializable
	{
		/**
		 * Ten is the widest shape that has an InternalSlave.call overload. A task needing more
		 * inputs has to receive some of them bundled in one object.
		 */
		R accept(T1 param1, T2 param2, T3 param3, T4 param4, T5 param5, T6 param6, T7 param7, T8 param8, T9 param9, T10 param10)
				throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 */
	public interface Runnable extends Serializable
	{
		/**
		 * It shares its simple name with java.lang.Runnable, which every file imports implicitly,
		 * so refer to it as Functions.Runnable. Unlike that one, run may throw checked exceptions.
		 */
		void run() throws Exception;
	}

	/**
	 * A function interface implementing {@link Serializable}.
	 * It is able to throw {@link Exception}.
	 *
	 * @param <R>
	 *            the return type
	 */
	public interface Supplier<R> extends Serializable
	{
		/**
		 * Used by InternalSlave.call with no arguments. The result stays on the slave and only a
		 * RemoteObject reference returns.
		 */
		R get() throws Exception;
	}
}
