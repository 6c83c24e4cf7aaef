package com.solrelia.smartmedic.core;

import android.content.Context;

import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

// The updater's version information: the local properties file in filesDir and the copy fetched from the server.
public class UpdateDao {
    static final String LOCAL = "update_local.properties";
    static final String REMOTE = "update_remote.properties";

    public Map load(Context context) {
        return read(new File(context.getFilesDir(), LOCAL));
    }

    public Map loadRemote(Context context) {
        return read(new File(context.getFilesDir(), REMOTE));
    }

    public void clear(Context context) {
        new File(context.getFilesDir(), REMOTE).delete();
    }

    static Map read(File file) {
        Map map = new HashMap();
        if (!file.exists()) {
            return map;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            Properties props = new Properties();
            props.load(in);
            map.putAll(props);
        } catch (Exception e) {
            VLog.warn("UpdateDao", e.toString());
        } finally {
            Util.closeQuietly(in);
        }
        return map;
    }
}
