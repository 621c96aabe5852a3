/*
 * Appends text to a file under the public Documents folder; ReceiveDataTest finds the music list
 * written there as JSON in music_list.txt.
 */
package util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志文件: 写到外部存储
 */
public class fileUtils {
	public static String APP_LOG = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/DSP6PRO/log";
	public static String fileName = "music_list.txt";

	/** Appends text to folder/name, creating the folder when missing. */
	public static void writeString2File(String folder, String name, String text) {
		File dir = new File(folder);
		dir.mkdirs();
		// The true flag opens the file for appending, so each write adds to what is there.
		try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
			writer.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
