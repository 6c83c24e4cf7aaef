package kr.co.dorvanix.coremis.system;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Turns a JSON array text into its string entries; null or bad text gives an empty list.
 */
public class ListParser {
	public ArrayList<String> parse(String jsonArrayText) {
		ArrayList<String> list = new ArrayList<String>();
		if (jsonArrayText == null) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(jsonArrayText);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}
}
