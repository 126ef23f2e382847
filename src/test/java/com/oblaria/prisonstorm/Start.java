/*
 * Runs MainActivity under Robolectric as a scripted host. Each semicolon-separated call in the
 * calls property is split into a name and comma-separated arguments, matched by name and count to
 * a public MainActivity method, converted to its parameter types and invoked. After each call the
 * main looper is idled and the result printed. wait(ms) instead moves the looper's clock forward.
 * Log output goes to standard output, and the activity is destroyed after the last call.
 */
package com.oblaria.prisonstorm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric, as the Android host, launches MainActivity, then the calls in the system
 * property "calls" are made by method name, as the game's scripts make them, for example
 * -Dcalls='internalCreateBilling(coin_1#coin_2);internalBilling(coin_1);wait(3000);internalGetTimeLeft()'.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			String name = call.substring(0, call.indexOf('(')).trim();
			String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
			// The -1 limit keeps trailing empty arguments, so f(a,) passes two, while an empty
			// inner passes none.
			String[] args = inner.isEmpty() ? new String[0] : inner.split(",", -1);
			if (name.equals("wait")) {
				shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(args[0].trim()), TimeUnit.MILLISECONDS);
				System.out.println(name + "(" + inner + ") -> done");
				continue;
			}
			// The first method with that name and count wins, in whatever order getMethods returns
			// them.
			Method method = find(name, args.length);
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = convert(args[i], types[i]);
			}
			Object result = method.invoke(controller.get(), values);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(name + "(" + inner + ") -> " + result);
		}
		controller.pause().stop().destroy();
	}

	private static Method find(String name, int argCount) {
		for (Method method : MainActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == argCount) {
				return method;
			}
		}
		throw new IllegalArgumentException("no public method " + name + " with " + argCount + " arguments");
	}

	private static Object convert(String arg, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(arg.trim());
		} else if (type == long.class) {
			return Long.parseLong(arg.trim());
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(arg.trim());
		}
		// Any other parameter type, String included, gets the raw, untrimmed text.
		return arg;
	}
}
