/*
 * Converts device restriction settings between typed enums and the plain Map<String, Integer> form
 * that RemoteMDMServiceConn.officeForceDeviceRestrict accepts. Key holds a feature name and Value
 * a numeric allow state. The two static converters translate whole maps in either direction and
 * fall back to NONE for anything unrecognised.
 */
package com.dalleria.wellavik_mguard_4_0;

import java.util.HashMap;
import java.util.Map;

public class Restrict {
    public enum Key {
        NONE("none"),
        CAMERA("camera"),
        CAPTURE("capture"),
        RECORD("record"),
        MIC("mic");

        public final String value;

        Key(String value) {
            this.value = value;
        }

        /**
         * Searches the constants in order, and an unknown or null name yields NONE, so "wifi" maps
         * to NONE.
         */
        public static Key getEnum(String value) {
            for (Key e : values()) {
                if (e.value.equals(value))
                    return e;
            }
            return NONE;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public enum Value {
        NONE(0),
        ALLOW(1),
        DISALLOW(2);

        public final int value;

        Value(int value) {
            this.value = value;
        }

        /**
         * Unmatched numbers map to NONE: 2 gives DISALLOW and 7 gives NONE.
         */
        public static Value getEnum(int value) {
            for (Value e : values()) {
                if (e.value == value)
                    return e;
            }
            return NONE;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    // Key: NONE 를 포함하여 HashMap 을 생성
    public static Map<String, Integer> convertPrimitiveMap(Map<Key, Value> enumMap) {
        Map<String, Integer> primitiveMap = new HashMap<>();

        // A null or empty input yields an empty map, never null.
        if (enumMap != null && enumMap.size() > 0) {
            for (Key key : enumMap.keySet()) {
                Value value = enumMap.get(key);
                if (value == null)
                    value = Value.NONE;

                // Keys are stored by their string form, so CAMERA with DISALLOW becomes "camera"
                // with 2, and a null value becomes 0.
                primitiveMap.put(key.value, value.value);
            }
        }

        return primitiveMap;
    }

    // Key: 일치하지 않는 Exception 을 포함하여 HashMap 을 생성
    public static Map<Key, Value> convertEnumMap(Map restrictMap) {
        Map<Key, Value> enumMap = new HashMap<>();

        if (restrictMap != null && restrictMap.size() > 0) {
            // The cast needs a HashMap, and any other Map implementation throws ClassCastException
            // here.
            Map<String, Integer> hashMap = (HashMap<String, Integer>) restrictMap;
            for (String key : hashMap.keySet()) {
                Integer value = hashMap.get(key);

                if (value == null)
                    value = Value.NONE.value;

                // All unrecognised names become Key.NONE and overwrite one another, so only the
                // last one iterated survives: {"camera":2,"foo":1} gives {CAMERA=DISALLOW,
                // NONE=ALLOW}.
                enumMap.put(Key.getEnum(key), Value.getEnum(value));
            }
        }

        return enumMap;
    }
}
