/*
 * Saves and loads one encrypted text file per game code under a fixed directory on external
 * storage. The file name is the md5 hex of the game code, so both methods must receive the same
 * code to reach the same file; saveToFile encrypts with CryptoUtils before writing and
 * loadFromFile decrypts after reading.
 */
package com.caltero.sdk.abcd;

import android.os.Environment;

import com.caltero.sdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LocalFileStore {

    /**
     * Resolved once when the class loads; reading and writing it need the external storage
     * permissions named in the logged errors.
     */
    public static String gameDataDir = Environment.getExternalStorageDirectory().getPath() + "/bzhd/game";

    public static boolean saveToFile(String content, String gameCode) {
        try {
            content = CryptoUtils.encrypt(content);
            File dir = new File(gameDataDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(gameDataDir + "/" + SystemUtils.md5Hex(gameCode) + ".txt");
            // An existing file is deleted and recreated, so each save replaces the whole content.
            if (file.exists()) {
                file.delete();
            }
            boolean result = file.createNewFile();
            if (result) {
                FileOutputStream fos = new FileOutputStream(file);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(content);
                bw.close();
            }

            // Returns false when the file could not be created; an IOException is logged as
            // missing write permission and also returns false.
            return result;
        } catch (IOException e) {
            // 未授权
            LogHelper.error("未授权[WRITE_EXTERNAL_STORAGE]");
        }
        return false;
    }

    public static String loadFromFile(String gameCode) {

        try {
            StringBuilder sb = new StringBuilder();

            File file = new File(gameDataDir + "/" + SystemUtils.md5Hex(gameCode) + ".txt");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String line;
                // Lines are joined without their line breaks, so the encrypted text must not rely
                // on newlines.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                return CryptoUtils.decrypt(sb.toString());
            }

        } catch (Exception e) {
            // 未授权
            LogHelper.error("未授权[READ_EXTERNAL_STORAGE]");
        }
        // Null means the file does not exist, or reading or decryption threw.
        return null;
    }
}
