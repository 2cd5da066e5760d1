package com.obroren.web.newfw;

import java.util.Hashtable;

/**
 * Fabric Watch logging: the common logging plus named tasks, whose end
 * reports the time elapsed since their start.
 */
public class Debug extends com.obroren.web.common.Debug {

	private static Hashtable startTimes = new Hashtable();

	/**
	 * Marks the start of the named task.
	 */
	public static void startTask(String task) {
		startTimes.put(task, new Long(System.currentTimeMillis()));
		print("Start " + task);
	}

	/**
	 * Marks the end of the named task; a task never started shows no time.
	 */
	public static void endTask(String task) {
		Long start = (Long)startTimes.remove(task);
		print("End " + task + (start == null ? "" :
			" (" + (System.currentTimeMillis() - start.longValue()) + " ms)"));
	}

	/**
	 * Displays a step within a task.
	 */
	public static void traceTask(String msg) {
		print("Trace " + msg);
	}
}
