package com.eldelor;

/** Debug logging of the Eldelor library, off unless setDebug(true). */
public class KCaseLogging {
	private static boolean debug = false;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void print(Object o) {
		if (debug) {
			if (o instanceof Throwable) ((Throwable) o).printStackTrace();
			else System.out.print(o);
		}
	}

	public static void println(Object o) {
		if (debug) {
			if (o instanceof Throwable) ((Throwable) o).printStackTrace();
			else System.out.println(o);
		}
	}
}
