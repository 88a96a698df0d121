/*
 * Exercises slave processes end to end. Each test starts its slaves through start, which records
 * them so that terminateSlaves kills them after the test even when it fails. Tasks are lambdas of
 * this test class, which the slave has to fetch from this JVM through the class supplier unless
 * class loading is disabled. Failures are checked by searching the cause chain with cause, since
 * the slave wraps task failures and RMI may wrap them again.
 */
package lanlaTra.slave.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import lanlaTra.exceptions.ClassLoadingDisabledException;
import lanlaTra.exceptions.UnknownObjectException;
import lanlaTra.slave.RemoteObject;

/**
 * Runs every job of the library through slave processes. This class is not on the slaves' class path, so each
 * task also goes through class shuffling.
 */
public class SlaveProcessTest
{
	private final List<SlaveProcess> started = new ArrayList<>();

	private SlaveProcess start(boolean classLoading) throws Exception
	{
		SlaveProcess slave = new SlaveProcess(classLoading);
		started.add(slave);
		return slave;
	}

	@After
	public void terminateSlaves()
	{
		for (SlaveProcess slave : started)
		{
			slave.terminate();
		}
	}

	/**
	 * Walks getCause starting from the thrown exception itself. A miss fails with an
	 * AssertionError that carries the whole chain.
	 */
	private static <E extends Throwable> E cause(Throwable thrown, Class<E> type)
	{
		for (Throwable t = thrown; t != null; t = t.getCause())
		{
			if (type.isInstance(t))
			{
				return type.cast(t);
			}
		}
		throw new AssertionError("no " + type.getName() + " among the causes", thrown);
	}

	@Test
	public void startsAndTerminates() throws Exception
	{
		SlaveProcess slave = start(true);
		assertTrue(slave.isAlive());
		slave.terminate();
		slave.waitForExit();
		// After terminate and waitForExit the no-op call fails, so isAlive is false.
		assertFalse(slave.isAlive());
	}

	@Test
	public void runsInTheSlaveProcess() throws Exception
	{
		SlaveProcess slave = start(true);
		slave.run(() -> System.setProperty("lanlaTra.test", "ran"));
		// The property was set only in the slave's JVM, so this JVM still lacks it.
		assertNull(System.getProperty("lanlaTra.test"));
		assertEquals("ran", slave.call(() -> System.getProperty("lanlaTra.test")).get());
	}

	@Test
	public void callsWithArgumentsInOrder() throws Exception
	{
		SlaveProcess s = start(true);
		// Ten distinct one-character values let each concatenation show the argument order; r10
		// holds 0, so the ten-argument result reads 1234567890.
		RemoteObject<String> r1 = s.call(() -> "1"), r2 = s.call(() -> "2"), r3 = s.call(() -> "3"), r4 = s.call(() -> "4"),
				r5 = s.call(() -> "5"), r6 = s.call(() -> "6"), r7 = s.call(() -> "7"), r8 = s.call(() -> "8"),
				r9 = s.call(() -> "9"), r10 = s.call(() -> "0");
		assertEquals("1!", s.call(r1, a -> a + "!").get());
		assertEquals("12", s.call(r1, r2, (a, b) -> a + b).get());
		assertEquals("123", s.call(r1, r2, r3, (a, b, c) -> a + b + c).get());
		assertEquals("1234", s.call(r1, r2, r3, r4, (a, b, c, d) -> a + b + c + d).get());
		assertEquals("12345", s.call(r1, r2, r3, r4, r5, (a, b, c, d, e) -> a + b + c + d + e).get());
		assertEquals("123456", s.call(r1, r2, r3, r4, r5, r6, (a, b, c, d, e, f) -> a + b + c + d + e + f).get());
		assertEquals("1234567",
				s.call(r1, r2, r3, r4, r5, r6, r7, (a, b, c, d, e, f, g) -> a + b + c + d + e + f + g).get());
		assertEquals("12345678",
				s.call(r1, r2, r3, r4, r5, r6, r7, r8, (a, b, c, d, e, f, g, h) -> a + b + c + d + e + f + g + h).get());
		assertEquals("123456789", s.call(r1, r2, r3, r4, r5, r6, r7, r8, r9,
				(a, b, c, d, e, f, g, h, i) -> a + b + c + d + e + f + g + h + i).get());
		assertEquals("1234567890", s.call(r1, r2, r3, r4, r5, r6, r7, r8, r9, r10,
				(a, b, c, d, e, f, g, h, i, j) -> a + b + c + d + e + f + g + h + i + j).get());
		// Calls never change the kept arguments.
		assertEquals("1", r1.get());
	}

	@Test
	public void consumerChangesTheKeptObject() throws Exception
	{
		SlaveProcess slave = start(true);
		RemoteObject<List<String>> list = slave.call(() -> new ArrayList<>(Arrays.asList("a")));
		// The consumer mutates the kept list in place, so the list read back holds a and b and its
		// size is 2.
		list.run(l -> l.add("b"));
		assertEquals(Arrays.asList("a", "b"), list.get());
		assertEquals(Integer.valueOf(2), list.call(List::size).get());
	}

	@Test
	public void copiesToAnotherSlave() throws Exception
	{
		SlaveProcess first = start(true), second = start(true);
		RemoteObject<List<String>> original = first.call(() -> new ArrayList<>(Arrays.asList("a")));
		RemoteObject<List<String>> copy = original.copyTo(second);
		copy.run(l -> l.add("b"));
		// The copy is independent: adding to it leaves the original holding only a.
		assertEquals(Arrays.asList("a"), original.get());
		assertEquals(Arrays.asList("a", "b"), second.get(copy));
		// The copy has its own id, so the two references are unequal.
		assertNotEquals(original, copy);
	}

	@Test
	public void removedAndForeignObjectsAreUnknown() throws Exception
	{
		SlaveProcess first = start(true), second = start(true);
		RemoteObject<Integer> kept = first.call(() -> 1), removed = first.call(() -> 2);
		removed.remove();
		assertThrows(UnknownObjectException.class, removed::get);
		assertThrows(UnknownObjectException.class, removed::remove);
		// Copying a removed object fails when the second slave asks the first for the value.
		assertThrows(UnknownObjectException.class, () -> removed.copyTo(second));
		// kept is known only to the first slave; the second looks up the id in its own map and
		// finds nothing.
		assertThrows(UnknownObjectException.class, () -> second.get(kept));
		assertThrows(UnknownObjectException.class, () -> second.call(kept, i -> i + 1));
		assertEquals(Integer.valueOf(1), kept.get());
	}

	@Test
	public void deserializedReferenceEqualsTheOriginal() throws Exception
	{
		SlaveProcess slave = start(true);
		RemoteObject<Integer> original = slave.call(() -> 1);
		// The kept value here is the reference itself, so get returns a deserialized reference
		// object.
		RemoteObject<Integer> back = slave.call(() -> original).get();
		assertNotSame(original, back);
		assertEquals(original, back);
		assertEquals(original.hashCode(), back.hashCode());
		// A new result with the same value gets a new id and so is unequal.
		assertNotEquals(original, slave.call(() -> 1));
	}

	@Test
	public void taskExceptionReachesTheCaller() throws Exception
	{
		SlaveProcess slave = start(true);
		RemoteException thrown = assertThrows(RemoteException.class, () -> slave.run(() ->
		{
			throw new IllegalStateException("task failed");
		}));
		assertEquals("task failed", cause(thrown, IllegalStateException.class).getMessage());
		// A failed task does not end the slave.
		assertTrue(slave.isAlive());
	}

	@Test
	public void classTheMasterLacksIsNotFound() throws Exception
	{
		SlaveProcess slave = start(true);
		RemoteException thrown = assertThrows(RemoteException.class,
				() -> slave.run(() -> Class.forName("lanlaTra.Missing", false, Thread.currentThread().getContextClassLoader())));
		assertNotNull(cause(thrown, ClassNotFoundException.class));
		assertTrue(slave.isAlive());
	}

	@Test
	public void classLoadingCanBeDisabled() throws Exception
	{
		SlaveProcess slave = start(false);
		// Even this smallest lambda fails, since its class exists only in this JVM and would have
		// to be fetched; the slave's refusal shows up in the cause chain.
		RemoteException thrown = assertThrows(RemoteException.class, () -> slave.call(() -> 1));
		assertNotNull(cause(thrown, ClassLoadingDisabledException.class));
	}
}
