/*
 * Runs one command through a fresh sh process and returns its standard output as text, with stderr
 * sent to /dev/null. readStream drains a stream until end of input. runCommand closes the shell's
 * stdin after writing, so sh exits and that end is reached.
 */
package com.caltero.sdk.abcd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

public class ShellUtil {

    /**
     * Holder for a lazily created shared instance; the holder class is loaded only when INSTANCE
     * is first accessed.
     */
    public static class SingletonHolder {
        public static final ShellUtil INSTANCE = new ShellUtil();
    }

    public static String readStream(BufferedInputStream is) {
        byte[] buff = new byte[512];
        StringBuilder stringBuilder = new StringBuilder();
        int realRead = 0;
        try {
            do {
                realRead = is.read(buff);
                if (realRead > 0) {
                    // Each chunk of up to 512 bytes is decoded on its own with the platform
                    // default charset.
                    stringBuilder.append(new String(buff, 0, realRead));
                }
            } while (realRead != -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public String runCommand(String command) {
        BufferedOutputStream os = null;
        BufferedInputStream bufferedInputStream = null;
        java.lang.Process process = null;
        String result;
        try {
            process = new ProcessBuilder("sh").redirectError(new File("/dev/null")).start();
            os = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin ends sh's input; without it sh keeps waiting, and readStream would
            // block waiting for end of stream.
            os.close();
            result = readStream(bufferedInputStream);
            process.waitFor();
        } catch (Exception e) {
            // Any failure, including an interrupt during waitFor, returns null rather than partial
            // output.
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }

        }
        return result;
    }
}
