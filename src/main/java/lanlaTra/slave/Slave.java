package lanlaTra.slave;

import java.io.IOException;

/**
 * An interface to a slave process. The only difference to an
 * {@link InternalSlave} is that it offers additional methods
 * to fully control the slave and not only execute tasks in it.
 *
 */
public interface Slave extends InternalSlave
{
	/**
	 * Check if the slave is still responding.
	 * 
	 * @return true if and only if the associated slave is alive and responding;
	 *         false otherwise.
	 * @throws IOException
	 *             if the call fails
	 * @throws InterruptedException
	 */
	public boolean isAlive() throws IOException, InterruptedException;

	/**
	 * Wait untill the slave has properly exited. This is only for debugging:
	 * All commands that are requested for the slave can fail, because it exits unexpectedly.
	 *
	 * @throws InterruptedException
	 * @throws IOException
	 *             if the call fails
	 */
	public void waitForExit() throws InterruptedException, IOException;

	/**
	 * Forcefully kill the slave.
	 */
	public void terminate();
}
