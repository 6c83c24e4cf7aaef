package kr.co.dorvanix.coremis.random;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * Description : 랜덤 인덱스를 생성한다.
 */
public class RandomIndexPicker {

	
	private final byte[] deviceSeed = buildDeviceSeed();
	
	/**
	 * 범위와 빈도가 주어지면 범위 내에서 임의의 수들을 생성한다.
	 * @param range 최대 범위
	 * @param amount 생성할 개수
	 * @return 서로 다른 임의의 int 값을 담고 있는 ArrayList 객체
	 */
	@SuppressLint("TrulyRandom")
	public ArrayList pickDistinct(int range, int amount) {
		SecureRandomSetup.apply();
		
		ArrayList<Integer> pickedIndext = new ArrayList();
		
		byte[] seed = buildSeed();

		SecureRandom sr = new SecureRandom(seed);

		byte[] data = new byte[32];

		sr.nextBytes(data);
		Random r = new Random();
		if (amount > range || amount > 256) {
			throw new IllegalArgumentException("amount exceeds the number of distinct values available");
		}
		while (pickedIndext.size() < amount) {
			sr.nextBytes(data);
			int idx = r.nextInt(data.length);
			String str = "0" + Integer.toHexString(data[idx] & 0xFF);
			str = str.substring(str.length() - 2);
			int tmp = Integer.parseInt(str, 16) % range;
			if (!pickedIndext.contains(tmp)) {
				pickedIndext.add(tmp);
			}
		}

		return pickedIndext;
	}

	/**
	 * 보안 난수 생성을 위한 시드를 생성한다.
	 * @return 시드
	 * @exception SecurityException IOException 사용 시 발생할 수 있는 예외
	 */
	private byte[] buildSeed() {
		
		try {
			ByteArrayOutputStream outBout = new ByteArrayOutputStream();
			DataOutputStream inputDout = new DataOutputStream(outBout);
			
			// 기기 구분을 위한 정보
			inputDout.writeLong(System.currentTimeMillis());
			inputDout.writeLong(System.nanoTime());
			inputDout.writeInt(android.os.Process.myPid());
			inputDout.writeInt(android.os.Process.myUid());
			inputDout.write(deviceSeed);
			
			inputDout.close();
			
			return outBout.toByteArray();
		} catch (IOException e) {
			throw new SecurityException("Failed to generate seed", e);
		}
	}

	/**
	 * 하드웨어 정보를 읽는다.
	 */
	private String readSerial() {
		
		try {
			return (String) Build.class.getField("SERIAL").get(null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 디바이스 시드를 생성한다.
	 * @return 디바이스 시드에 해당하는 바이트 배열
	 * @exception RuntimeException UnsupportedEncodingException 사용 시 발생할 수 있는 예외
	 */
	private byte[] buildDeviceSeed() {
		
		StringBuilder sb = new StringBuilder();
		
		// 안드로이드 커스텀 정보
		String finger = Build.FINGERPRINT;
		if (finger != null) {
			sb.append(finger);
		}
		
		// 디바이스 정보
		String serial = readSerial();
		if (serial != null) {
			sb.append(serial);
		}

		try {
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 encoding not supported");
		}
	}
}
