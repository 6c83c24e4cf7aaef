package com.stealien.simpleauth;

/**
 * Stand-in for the outside sign-in SDK's SimpleAuth type (com.stealien.simpleauth, not served by any
 * registry). The app only declares a field of this type; it signs nothing in.
 */
public class SimpleAuth {
}
