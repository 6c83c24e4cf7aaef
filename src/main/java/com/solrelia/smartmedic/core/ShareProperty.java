/*
 * Stores string key-value pairs in a file named property. The file is loaded whenever an instance
 * is built and rewritten in full on every save. The Properties table, file handle and streams are
 * static, so constructing a new instance replaces them for all instances. A shared ReentrantLock
 * keeps constructor loads and saves from overlapping across threads. getInstance keeps the first
 * instance it creates.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public final class ShareProperty {
    public static ShareProperty instance;
    Context context;
    String filePath;
    private static File propertyFile;
    private static final String propertyFileName = "property";
    private static Properties properties;
    private static FileInputStream inputStream;
    private static FileOutputStream outputStream;
    /**
     * Static, so one lock covers every instance and thread.
     */
    private static ReentrantLock fileLock = new ReentrantLock();

    public ShareProperty(Context context) {
        fileLock.lock();

        this.context = context;

        // The name is appended with no separator, so the path is the files directory path followed
        // directly by property.
        filePath = this.context.getFilesDir().getAbsolutePath() + propertyFileName;
        propertyFile = new File(filePath);
        properties = new Properties();
        // Creates an empty file so the load below has something to read. If creation fails, the
        // load error is only printed and the table stays empty.
        if (!propertyFile.exists()) {
            try {
                propertyFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            inputStream = new FileInputStream(propertyFile);
            properties.load(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        fileLock.unlock();
    }

    /**
     * Updates the in-memory table first, then overwrites the whole file with every property. store
     * adds a comment line and a timestamp line, and a null key or value throws from setProperty.
     */
    public void saveProperty(String key, String value) {
        fileLock.lock();
        properties.setProperty(key, value);
        try {
            outputStream = new FileOutputStream(propertyFile);
            properties.store(outputStream, "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        fileLock.unlock();
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static ShareProperty getInstance(Context context) {
        if (instance == null) {
            instance = new ShareProperty(context);
        }
        return instance;
    }

    /**
     * Reads the in-memory table without taking the lock and returns null for an absent key.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }

}
