package com.dalleria.mvaccine.crypto;

// State of the current key session: prepare() starts a new one.
public final class SessionState {
    static long sessionStart;
    static int sessionCount;

    public static void prepare() {
        sessionStart = System.currentTimeMillis();
        sessionCount++;
    }
}
