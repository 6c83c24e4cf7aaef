package eldelor.jce.provider;

import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.engines.SEEDCipherEngine;
import eldelor.jce.crypto.generators.PKCS5S1ParametersGenerator;
import eldelor.jce.crypto.modes.CBCBlockCipher;
import eldelor.jce.crypto.paddings.PaddedBufferedBlockCipher;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * pbeWithSHA1AndSEED-CBC (KISA): PKCS#5 v1.5 key derivation with SHA-1 (the IV from the derived
 * bytes after the key, see PKCS5S1ParametersGenerator), SEED-CBC with PKCS#5 padding. The key is
 * the password, from this SecretKeyFactory; salt and iteration count come as PBEParameterSpec.
 */
public class PBESEED {
	/** The password as a secret key. */
	static final class PasswordKey implements SecretKey {
		final char[] password;

		PasswordKey(char[] password) {
			this.password = password.clone();
		}

		public String getAlgorithm() {
			return "PBEWITHSHA1ANDSEED";
		}

		public String getFormat() {
			return "RAW";
		}

		public byte[] getEncoded() {
			return PBEParametersGenerator.PKCS5PassToBytes(password);
		}
	}

	public static class KeyFactory extends SecretKeyFactorySpi {
		@Override
		protected SecretKey engineGenerateSecret(KeySpec spec) throws InvalidKeySpecException {
			if (!(spec instanceof PBEKeySpec)) throw new InvalidKeySpecException("PBEKeySpec required");
			return new PasswordKey(((PBEKeySpec) spec).getPassword());
		}

		@Override
		protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
			if (key instanceof PasswordKey) return new PBEKeySpec(((PasswordKey) key).password);
			throw new InvalidKeySpecException("unknown key");
		}

		@Override
		protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
			if (key instanceof PasswordKey) return key;
			throw new InvalidKeyException("unknown key");
		}
	}

	public static class Cipher extends CipherSpi {
		private PaddedBufferedBlockCipher cipher;
		private PBEParameterSpec spec;

		@Override
		protected void engineSetMode(String mode) throws java.security.NoSuchAlgorithmException {
			if (!mode.equalsIgnoreCase("CBC")) throw new java.security.NoSuchAlgorithmException(mode);
		}

		@Override
		protected void engineSetPadding(String padding) throws NoSuchPaddingException {
			if (!padding.toUpperCase().startsWith("PKCS")) throw new NoSuchPaddingException(padding);
		}

		@Override
		protected int engineGetBlockSize() {
			return 16;
		}

		@Override
		protected int engineGetOutputSize(int len) {
			return cipher.getOutputSize(len);
		}

		@Override
		protected byte[] engineGetIV() {
			return null;
		}

		@Override
		protected AlgorithmParameters engineGetParameters() {
			return null;
		}

		@Override
		protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
			throw new InvalidKeyException("PBEParameterSpec (salt and iteration count) required");
		}

		@Override
		protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
			if (!(params instanceof PBEParameterSpec)) throw new InvalidAlgorithmParameterException("PBEParameterSpec required");
			char[] password;
			if (key instanceof PasswordKey) password = ((PasswordKey) key).password;
			else if (key instanceof javax.crypto.interfaces.PBEKey) password = ((javax.crypto.interfaces.PBEKey) key).getPassword();
			else throw new InvalidKeyException("password key required");
			spec = (PBEParameterSpec) params;
			PKCS5S1ParametersGenerator gen = new PKCS5S1ParametersGenerator(new SHA1EldeLorDigest());
			gen.init(PBEParametersGenerator.PKCS5PassToBytes(password), spec.getSalt(), spec.getIterationCount());
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDCipherEngine()));
			boolean enc = mode == javax.crypto.Cipher.ENCRYPT_MODE || mode == javax.crypto.Cipher.WRAP_MODE;
			cipher.init(enc, gen.generateDerivedParameters(128, 128));
		}

		@Override
		protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
			try {
				engineInit(mode, key, params.getParameterSpec(PBEParameterSpec.class), random);
			} catch (java.security.spec.InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException(e.getMessage());
			}
		}

		@Override
		protected byte[] engineUpdate(byte[] in, int off, int len) {
			byte[] out = new byte[cipher.getOutputSize(len)];
			int n = cipher.calcBytes(in, off, len, out, 0);
			return java.util.Arrays.copyOf(out, n);
		}

		@Override
		protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException {
			return cipher.calcBytes(in, off, len, out, outOff);
		}

		@Override
		protected byte[] engineDoFinal(byte[] in, int off, int len) throws IllegalBlockSizeException, BadPaddingException {
			byte[] out = new byte[cipher.getOutputSize(len)];
			int n = in == null ? 0 : cipher.calcBytes(in, off, len, out, 0);
			try {
				n += cipher.doFinal(out, n);
			} catch (Exception e) {
				throw new BadPaddingException(e.getMessage());
			}
			return java.util.Arrays.copyOf(out, n);
		}

		@Override
		protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
			byte[] r = engineDoFinal(in, off, len);
			System.arraycopy(r, 0, out, outOff, r.length);
			return r.length;
		}
	}
}
