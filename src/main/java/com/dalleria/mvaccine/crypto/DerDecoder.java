package com.dalleria.mvaccine.crypto;

// Random byte source of the hello codec (nonces and session ids).
public class DerDecoder extends Checker {
}
