package com.dalleria.kswireless2.encdec;

import java.util.Vector;

public class KSW_EncDecDB {

	private static KSW_EncDecDB instance = new KSW_EncDecDB();
	private static Vector<KSW_EncDecData> db = new Vector<KSW_EncDecData>();
	
	private KSW_EncDecDB() {	
	}
	
	public static KSW_EncDecDB getInstance() {
		if(instance == null)
			instance = new KSW_EncDecDB();
		if(db == null)
			db = new Vector<KSW_EncDecData>();
		
		return instance;
	}

	/**
	 * DB 에 {SID, IV, KEY, MAC} 값 저장
	 * @param obj: {SID, IV, KEY, MAC} 값을 담고있는 KSW_EncDecData 객체
	 */
	public void insertValue(KSW_EncDecData obj) {
		if(db.size() > 19)
			deleteOldestValue();

		db.add(obj);
	}

	/**
	 * DB 에 {SID, IV, KEY, MAC} 값 저장
	 * @param sid: SID 값
	 * @param iv: iv 값
	 * @param key: key 값
	 * @param macKey: mac_key 값
	 */
	public void insertValue(String sid, byte[] iv, byte[] key, byte[] macKey) {
		if(db.size() > 19)
			deleteOldestValue();

		KSW_EncDecData data = new KSW_EncDecData(sid, iv, key ,macKey);
		db.add(data);
	}
	
	/**
	 * sid 값에 해당하는 암호화된 iv, key, macKey 값 반환
	 * @param sid: 검색할 SID 값
	 * @return {IV, KEY, MAC} 일치하는 값이 없으면 null 을 반환
	 */
	public byte[] getValue(String sid) {
		final int IV_LEN = 32;
		final int KEY_LEN = 32;
		final int MAC_LEN = 32;
		byte[] out = new byte[IV_LEN+KEY_LEN+MAC_LEN];

		KSW_EncDecData returnData = null;
		for(int i=0; i<db.size(); i++) {
			if(db.get(i).getSid().equals(sid)) {
				returnData = db.get(i);
				break;
			}
		}
		if(returnData == null)
			return null;

		byte[] iv = returnData.getIv();
		byte[] key_ = returnData.getKey();
		byte[] macKey = returnData.getMacKey();

		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(key_, 0, out, iv.length, key_.length);
		System.arraycopy(macKey, 0, out, iv.length+key_.length, macKey.length);

		return out;
	}


	private void deleteOldestValue() {
		long oldestTime = db.get(0).getTime();
		int deleteIndex = 0;
		for(int i=1; i<db.size(); i++) {
			if(db.get(i).getTime() < oldestTime) {
				oldestTime = db.get(i).getTime();
				deleteIndex = i;
			}
		}
		db.remove(deleteIndex);
	}
	
	public void deleteAllValue() {
		db.clear();
	}

	public void deleteValue(String sid) {
		for(int i=db.size()-1; i>=0; i--) {
			if(db.get(i).getSid().equals(sid))
				db.remove(i);
		}
	}
}
