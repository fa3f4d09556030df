/*
 * Stores a string-to-string map as JSON in a fixed file under external storage, passing the text
 * through AesUtil on each write and read. getSpChannel reads the file, transforms it with
 * getDesString, parses it into a map and looks up one key. setSpChannel does the same read and
 * parse, adds the key only if absent, then serializes the map and overwrites the file. Exceptions
 * are printed and swallowed, so callers get null or a silent no-op.
 */
package com.ld.sdk.common.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责采集SP渠道信息
 *
 */
public class SpChannelUtil {

	/**
	 * Returns null when storage is not mounted, the file is absent or unparseable, the key is
	 * missing, or any exception occurs.
	 */
	public static String getSpChannel(String keyName) {
		String spChannel = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String jsonStr = read(Environment.getExternalStorageDirectory() + "/prilalor/ld_sp_channel");
				Map<String, String> map = parseJson(jsonStr);
				if (map != null && map.containsKey(keyName)) {
					spChannel = map.get(keyName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spChannel;
	}

	/**
	 * A failure on any key discards the whole map and returns null rather than a partial result.
	 */
	private static Map<String, String> parseJson(String json) {
		Map<String, String> map = null;
		if (json != null) {
			try {
				map = new HashMap<String, String>();
				JSONObject jsonObj = new JSONObject(json);
				Iterator<String> keySet = jsonObj.keys();
				while (keySet.hasNext()) {
					String key = keySet.next();
					String value = jsonObj.getString(key);
					map.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
				map = null;
			}
		}
		return map;
	}

	private static String read(String path) {
		String str = null;
		try {
			StringBuffer sb = new StringBuffer();
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				// Lines are joined without separators, so the stored text is handled as one line
				// before getDesString.
				while ((tempString = reader.readLine()) != null) {
					sb.append(tempString);
				}
				reader.close();
				str = sb.toString();

				// An empty file is returned as "" untouched, while a missing file leaves the
				// result null.
				if (!TextUtils.isEmpty(str)) {
					AesUtil aes = new AesUtil();
					str = aes.getDesString(str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}

	public static void setSpChannel(String key, String value) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				String path = Environment.getExternalStorageDirectory() + "/prilalor/ld_sp_channel";
				String jsonStr = read(path);
				Map<String, String> map = parseJson(jsonStr);
				if (map == null) {
					map = new HashMap<String, String>();
				}
				// The first value written wins: an existing key is never replaced, and the file is
				// rewritten only when a key is added.
				if (!map.containsKey(key)) {
					map.put(key, value);
					jsonStr = toJsonString(map);
					write(jsonStr, path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the map cannot be serialized.
	 */
	private static String toJsonString(Map<String, String> map) {
		String jsonStr = null;
		try {
			JSONObject jsonObject = new JSONObject(map);
			jsonStr = jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonStr;
	}

	private static void write(String content, String path) {
		try {
			File file = new File(path);
			// Keeps everything up to and including the last slash, so ".../prilalor/ld_sp_channel"
			// gives ".../prilalor/". The directory is created before createNewFile.
			String subPath = path.substring(0, path.lastIndexOf("/") + 1);
			File pf = new File(subPath);
			if (!pf.exists() || !pf.isDirectory()) {
				pf.mkdirs();
			}
			if (!file.exists() || !file.isFile()) {
				file.createNewFile();
			}
			// Opening with false replaces the whole file with the newly serialized map.
			FileWriter fw = new FileWriter(file, false);
			AesUtil aes = new AesUtil();
			fw.write(aes.getEncString(content));
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
