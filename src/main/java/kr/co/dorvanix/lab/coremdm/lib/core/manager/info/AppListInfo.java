/*
 * Keeps an installed list and a running list as JSON arrays on top of the common Info fields. Each
 * setter builds a fresh array from the one passed in, keeping only elements that are JSON objects,
 * and a null argument clears that list back to null.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

import org.json.JSONArray;
import org.json.JSONException;

public class AppListInfo extends Info {
    private JSONArray mInstalledList = null;
    private JSONArray mRunningList = null;

    public void setInstalledList(JSONArray list) {
        if(list == null) {
            mInstalledList = null;
            return;
        }
        // A new array is filled rather than the caller's being stored, so elements later added to
        // or removed from the caller's array do not change this list.
        mInstalledList = new JSONArray();

        for(int i = 0; i < list.length(); i++) {
            // An element that is not a JSON object makes getJSONObject throw, and the empty catch
            // skips it; for example, [{"a":1}, 5, {"b":2}] yields a list of two objects.
            try {
                mInstalledList.put(list.getJSONObject(i));
            } catch(JSONException ex) {}
        }
    }

    public JSONArray getInstalledList() {
        return mInstalledList;
    }

    /**
     * Same null handling, copying and filtering as setInstalledList, applied to the running list.
     */
    public void setRunningList(JSONArray list) {
        if(list == null) {
            mRunningList = null;
            return;
        }
        mRunningList = new JSONArray();

        for(int i = 0; i < list.length(); i++) {
            try {
                mRunningList.put(list.getJSONObject(i));
            } catch(JSONException ex) {}
        }
    }

    public JSONArray getRunningList() {
        return mRunningList;
    }
}
