package kr.co.dorvanix.coremas.core.crypt;

import android.content.Context;

import com.eldelor.wizsign.sdk.FileEncryption;

import java.io.File;

/**
 * Thin wrapper over FileEncryption. mode is passed to the SDK unchanged.
 */
public class FileCrypter {
	public static final int MODE_FILE = 0;
	public static final int MODE_BYTES = 1;

	/**
	 * 입력된 파일의 바이트 정보를 읽어서 Wizsign SDK를 이용하여 암호화 처리한 후 출력 파일로 내보낸다.
	 * @param context [필수] Activity의 this
	 * @param sourceFilename [필수] 원본 파일의 경로 및 이름
	 * @param encryptedFilename [필수] 암호화된 파일의 경로 및 이름
	 * @param certPassword [필수] 인증서 비밀번호
	 * @param mode [필수] 암호화 모드<br/>(FileCrypter.MODE_FILE, FileCrypter.MODE_BYTES)
	 * @return boolean 파일 암호화 성공/실패 여부
	 */
	public boolean encryptFile(Context context, String sourceFilename, String encryptedFilename, String certPassword, int mode) {
		if (context == null) {
			return false;
		}

		if (sourceFilename == null || sourceFilename.length() <= 0) {
			return false;
		}

		if (encryptedFilename == null || encryptedFilename.length() <= 0) {
			return false;
		}

		if (certPassword == null || certPassword.length() <= 0) {
			return false;
		}

		boolean result = false;
		FileEncryption fileEncryption = new FileEncryption();

		try {
			// The existence and non-empty checks apply only in MODE_FILE. In MODE_BYTES,
			// sourceFilename goes to the SDK unchecked.
			if (mode == MODE_FILE) {
				File file = new File(sourceFilename);
				boolean isExists = file.exists();
				if (!isExists) {
					return false;
				}

				if (isExists && file.length() <= 0L) {
					return false;
				}
			}

			fileEncryption.doEncrypt(context, sourceFilename, encryptedFilename, certPassword, mode);
			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 입력된 파일의 바이트 정보를 읽어서 Wizsign SDK를 이용하여 복호화 처리한 후 결과값을 반환한다.
	 * @param context [필수] Activity의 this
	 * @param certPassword [필수] 인증서 비밀번호
	 * @param encryptedFilename [필수] 복호화할 파일의 경로 및 이름
	 * @return byte[] 복호화된 바이트 정보
	 */
	public byte[] decryptFile(Context context, String certPassword, String encryptedFilename) {
		if (context == null) {
			return null;
		}

		if (certPassword == null || certPassword.length() <= 0) {
			return null;
		}

		if (encryptedFilename == null || encryptedFilename.length() <= 0) {
			return null;
		}

		// Unlike encryptFile, exceptions from doDecrypt are not caught and reach the caller.
		FileEncryption fileEncryption = new FileEncryption();
		byte rawData[] = fileEncryption.doDecrypt(context, encryptedFilename, certPassword);
		return rawData;
	}
}
