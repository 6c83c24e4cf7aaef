/*
 * Stand-in for a missing class of the report viewer SDK: a Hashtable whose keys and elements come
 * out in the order they were put.
 */
package oz.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class LinkedHashtable extends Hashtable {

	private final ArrayList order = new ArrayList();

	@Override
	public synchronized Object put(Object key, Object value) {
		if (!containsKey(key)) {
			order.add(key);
		}
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		order.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		order.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration keys() {
		return Collections.enumeration(new ArrayList(order));
	}

	@Override
	public synchronized Enumeration elements() {
		ArrayList values = new ArrayList();
		for (Object key : order) {
			values.add(get(key));
		}
		return Collections.enumeration(values);
	}
}
