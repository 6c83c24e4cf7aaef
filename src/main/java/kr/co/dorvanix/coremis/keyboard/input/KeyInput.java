package kr.co.dorvanix.coremis.keyboard.input;

import java.util.ArrayList;

/**
 * Turns the stored key values (each the keypad cipher's Base64 of a key index) into the result
 * string of one security mode.
 */
public interface KeyInput {
	String getInputString(ArrayList encIndexValues);
}
