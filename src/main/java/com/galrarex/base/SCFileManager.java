package com.galrarex.base;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Text files of the statistics cache, UTF-8, one message a line. Calls are serialised because the
 * statistics timer and the game's submits touch the same files.
 */
public class SCFileManager {
    private static SCFileManager s_instance;

    public static synchronized SCFileManager sharedInstance() {
        if (s_instance == null) {
            s_instance = new SCFileManager();
        }
        return s_instance;
    }

    // Writes strData to the file, after its content when bAppend, else in its place.
    public synchronized void saveFile(String strPath, String strData, boolean bAppend) {
        try {
            File file = new File(strPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, bAppend), "UTF-8");
            writer.write(strData);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The file's lines; empty when it doesn't exist.
    public synchronized ArrayList<String> readFile(String strPath) {
        ArrayList<String> lines = new ArrayList<String>();
        File file = new File(strPath);
        if (!file.exists()) {
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    lines.add(line);
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public synchronized void clearFile(String strPath) {
        new File(strPath).delete();
    }

    // Size in bytes; 0 when the file doesn't exist.
    public synchronized double GetFileSize(String strPath) {
        return new File(strPath).length();
    }

    // Root of the external storage, or "" when it isn't mounted.
    public String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
