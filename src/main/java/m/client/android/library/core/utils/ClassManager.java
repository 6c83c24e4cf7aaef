package m.client.android.library.core.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Finds the framework's and the app's classes by name and calls the interfaces of the add-ons
 * (wnCommonInterface). An add-on object is made once for each page (its constructor's arguments),
 * so that its callbacks and running jobs stay with it.
 */
public class ClassManager {
	private static ClassManager instance = null;

	private final HashMap<String, Object> objects = new HashMap<String, Object>();
	private final HashMap<String, Object[]> owners = new HashMap<String, Object[]>();

	public static synchronized ClassManager getInstance() {
		if (instance == null) {
			instance = new ClassManager();
		}
		return instance;
	}

	/**
	 * Calls className.methodName(params) on the object built with the constructor's arguments.
	 * Returns null when the class or the method is missing.
	 */
	public Object invoke(String className, String methodName, Class<?>[] paramCls, Object[] params, Class<?>[] constructorCls, Object[] constructorParams) throws Exception {
		if (className == null || className.length() == 0) return null;
		Class<?> cls;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
		Method method;
		try {
			method = cls.getMethod(methodName, paramCls);
		} catch (NoSuchMethodException e) {
			return null;
		}
		String key = className + Arrays.toString(identities(constructorParams));
		Object target;
		synchronized (objects) {
			releaseDestroyed();
			target = objects.get(key);
			if (target == null || !sameObjects(owners.get(key), constructorParams)) {
				Constructor<?> ctor = cls.getConstructor(constructorCls);
				target = ctor.newInstance(constructorParams);
				objects.put(key, target);
				owners.put(key, constructorParams == null ? new Object[0] : constructorParams.clone());
			}
		}
		try {
			return method.invoke(target, params);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof Exception ? (Exception) cause : e;
		}
	}

	private static boolean sameObjects(Object[] a, Object[] b) {
		int n = b == null ? 0 : b.length;
		if (a == null || a.length != n) return false;
		for (int i = 0; i < n; i++) if (a[i] != b[i]) return false;
		return true;
	}

	private void releaseDestroyed() {
		Iterator<Map.Entry<String, Object[]>> it = owners.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object[]> entry = it.next();
			for (Object o : entry.getValue()) {
				if (o instanceof Activity && ((Activity) o).isDestroyed()) {
					objects.remove(entry.getKey());
					it.remove();
					break;
				}
			}
		}
	}

	private static int[] identities(Object[] objs) {
		int[] ids = new int[objs == null ? 0 : objs.length];
		for (int i = 0; i < ids.length; i++) ids[i] = System.identityHashCode(objs[i]);
		return ids;
	}

	/**
	 * The class with the simple name: looked up in the app's implementation package, the app's
	 * package, then the framework's view package. Null when none holds it.
	 */
	public static Class<?> getClass(Context context, String simpleName) {
		String pkg = context.getPackageName();
		String[] prefixes = { pkg + ".implementation.", pkg + ".", "m.client.android.library.core.view.", "" };
		for (String prefix : prefixes) {
			try {
				return Class.forName(prefix + simpleName);
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		PLog.e("ClassManager", "class not found: " + simpleName);
		return null;
	}
}
