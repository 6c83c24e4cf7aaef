/*
 * Moves a config file from external storage into app-private storage and reads one encrypted value
 * back from it. saveConfig copies the external file's contents into the private config.properties
 * and then deletes the external copy. loadConfig loads the private file as Java Properties, takes
 * the entry under propertyKey and decrypts it from Base64 with the cipher made in the constructor.
 * configExists reports whether the private file is present, and encrypt uses the same cipher
 * instance as loadConfig.
 */
package kr.co.dorvanix.coremis.system;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.util.cipher.CipherFactory;

public class ConfigStore {

    /**
     * Serves both as the private file name and as the name appended to the external storage path.
     */
    private final String configFileName = "config.properties";
    private final String propertyKey = "yVpsTVp6+3OyQgy1mDrIIA11";

    private Context context;
    private CipherBase cipher;
    
    private final int CIPHER_MODE = 1;

    private final byte[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    private final byte[] iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    public ConfigStore(Context context) {
        this.context = context;
        // The cipher is built once per instance from CIPHER_MODE, key and iv and is shared by
        // encrypt and loadConfig.
        this.cipher = CipherFactory.createCipher(CIPHER_MODE, key, iv);
    }

    /**
     * 텍스트를 Base64 형식으로 암호화
     * @param plainText
     * @return
     */
    public String encrypt(String plainText) {
        return this.cipher.encryptToBase64(plainText);
    }

    /**
     * config 파일 존재 여부
     * @return
     */
    public boolean configExists() {
        // Opening the file is the whole test; any failure, including a missing file, yields false.
        boolean bOk = false;

        try {
            InputStream is = context.openFileInput(configFileName);
            bOk = true;
            is.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        return bOk;
    }

    /**
     * config 파일 저장 하기.
     * @return
     * 			저장에 성공하면 true, 그렇지 않으면 false
     */
    public boolean saveConfig() {
        ListMatcher matcher = null;
        FileOutputStream fos = null;
        String data = null;

        boolean bOk = false;

        StorageHelper extStore = new StorageHelper(context);

        // 저장소 상태 확인
        if (extStore.isAvailable() == false) {
            // Returns false without touching either file when external storage is unavailable.
            return bOk;
        }

        // 저장소의 config 파일 내용을 내부 파일로 저장한다.
        String fullName = extStore.getPath() + configFileName;

        // getPath is joined to the file name with no separator added, so it must already end with
        // one.
        matcher = new ListMatcher();

        // If the external file is absent, nothing is written and false is returned, even when a
        // private copy already exists.
        if (matcher.exists(fullName)) {
            data = matcher.read(fullName);

            try {
                // MODE_PRIVATE replaces any existing private file instead of appending to it.
                fos = context.openFileOutput(configFileName,
                        Context.MODE_PRIVATE);

                fos.write(data.getBytes());
                bOk = true;

                // The external copy is deleted only after the write succeeded; bOk is already
                // true, so the result does not depend on the delete.
                matcher.delete(fullName);

            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        return bOk;
    }

    /**
     * config 파일 읽기
     * @return
     */
    public String loadConfig() {
        String epsk = null;
        InputStream fis = null;

        try {
            fis = context.openFileInput(configFileName);
            Properties epkp = new Properties();

            epkp.load(fis);

            epsk = epkp.getProperty(propertyKey);
            epsk = cipher.decryptFromBase64(epsk);

        } catch (Exception e) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }

        // Any exception is swallowed; a missing private file returns null.
        return epsk;
    }
}
