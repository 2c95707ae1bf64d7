/*
 * Keeps one text file under the app's internal log directory and exposes it as a single string.
 * writeData appends non-empty text and overwrites the file when given empty text, and readData
 * reads the whole file back line by line. Both swallow failures, and a failed read returns null.
 */
package app.sdk.base.io.storage.file;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import app.sdk.common.util.AppDirs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileStorage {
	private final String fileName;

	private final String logDir;

	public FileStorage(Context context) {
		fileName = "main.huouniongame";
		logDir = AppDirs.getInternalDir() + File.separator + "log" + File.separator;
	}

	/**
	 * Lines are rejoined with CRLF and the final CRLF is removed, so text written with LF
	 * separators comes back with CRLF; any exception gives null.
	 */
	public String readData(){
		try {
			return readFileByPath(logDir + fileName, "UTF-8");
		}catch (Exception e){
			return null;
		}

	}

	public void writeData(String data) {
		try {
			// The append flag comes from the data: "abc" is added to the end, "" opens without
			// append and truncates, and null is rejected by writeFile without touching the file.
			writeFileByPath(logDir + fileName, data, !TextUtils.isEmpty(data));
		}catch (Exception e){
			//ignore
		}
	}

	private boolean writeFileByPath(String path, String content, boolean append) {
		return writeFile(toFile(path), content, append);
	}

	private String readFileByPath(String filePath, String charsetName) {
		File file = toFile(filePath);
		return readFile(file, charsetName);
	}

	public static String readFile(final File file, final String charsetName) {
		if (file == null) return null;
		BufferedReader reader = null;
		try {
			StringBuilder sb = new StringBuilder();
			if (StringUtils.isSpace(charsetName)) {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			} else {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			}
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
			// delete the last new line separator
			sb.delete(sb.length() - 2, sb.length());
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			CloseUtils.closeIO(reader);
		}
	}

	private File toFile(String filePath) {
		return StringUtils.isSpace(filePath) ? null : new File(filePath);
	}

	private boolean writeFile(File file, String content, boolean isAppend) {
		if (file == null || content == null) return false;
		// Parent directories and the file are created first through FileUtils; if that fails,
		// nothing is written and false is returned.
		if (!FileUtils.createOrExistsFile(file)) return false;
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file, isAppend));
			bw.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.closeIO(bw);
		}
		return false;
	}
}
