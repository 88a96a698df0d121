/*
 * Walks through the library with two slave processes. The command-line words are kept on the first
 * slave, where their greatest length is computed and used to right-align them, and the kept list
 * is then sorted in place. The list is copied to the second slave and reversed there. Values come
 * back only through get, and every reference is removed before both processes are killed in
 * finally.
 */
package lanlaTra.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lanlaTra.slave.RemoteObject;
import lanlaTra.slave.host.SlaveProcess;

/**
 * A caller of the library: it keeps the words or numbers of its command line on a slave, works on them there,
 * copies the result to a second slave and prints what comes back.
 */
public class Example
{
	/**
	 * Run the example.
	 *
	 * @param args
	 *            the words or numbers to work on
	 * @throws Exception
	 *             if a slave fails
	 */
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			System.out.println("Usage: java lanlaTra.example.Example WORD_OR_NUMBER...");
			return;
		}
		// A mutable ArrayList, because the first slave later sorts its kept copy of the list in
		// place.
		List<String> input = new ArrayList<>(Arrays.asList(args));
		SlaveProcess first = new SlaveProcess(true), second = new SlaveProcess(true);
		try
		{
			RemoteObject<List<String>> words = first.call(() -> input);
			// For the words ab and abcd the comparator picks abcd, so the kept result is 4.
			RemoteObject<Integer> longest = words.call(w -> Collections.max(w, (a, b) -> a.length() - b.length()).length());
			RemoteObject<String> padded = first.call(words, longest, (w, n) ->
			{
				StringBuilder text = new StringBuilder();
				for (String word : w)
				{
					// With n = 4 the format is %4s|, so ab becomes two spaces, ab and a bar.
					text.append(String.format("%" + n + "s|", word));
				}
				return text.toString();
			});
			words.run(Collections::sort);
			// The second slave gets the list as already sorted, because the sort ran on the first
			// slave before the copy.
			RemoteObject<List<String>> copy = words.copyTo(second);
			copy.run(Collections::reverse);
			System.out.println("right-aligned on the first slave: " + padded.get());
			System.out.println("sorted on the first slave:        " + words.get());
			System.out.println("reversed on the second slave:     " + copy.get());
			for (RemoteObject<?> made : Arrays.asList(words, longest, padded, copy))
			{
				made.remove();
			}
		}
		finally
		{
			first.terminate();
			second.terminate();
		}
	}
}
