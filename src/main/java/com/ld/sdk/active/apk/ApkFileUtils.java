/*
 * File helpers for installing downloaded .apk and .xapk packages from external storage. They
 * choose a storage folder, falling back to the public Download folder, add extensions to package
 * names, read or unpack single entries from an .xapk archive, and parse its manifest.json into a
 * flat string map. They also delete packages together with their unpacked folders and check for
 * root through the su binary and RootChecker. XapkExtractTask uses readZipEntry, parseManifest and
 * extractEntry in that order, and InstallRunnable uses isRootAvailable to pick the install route.
 */
package com.ld.sdk.active.apk;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApkFileUtils {
	
	/** 下载文件夹*/
	private static final String downloadDir = Environment.getExternalStorageDirectory()+"/Download";
	/** 安装文件夹*/
	private static final String apkDir = Environment.getExternalStorageDirectory()+"/ldAppStore/apk";

	private static final String updateDir = Environment.getExternalStorageDirectory()+"/ldAppStore/update";
	/** 是否已生成安装文件夹*/
	private static boolean dirCreated = false;

	/**
	 * 获取安装文件夹名，若不存在将自动创建；无法使用时返回下载文件夹
	 *
	 * @return /mnt/sdcard/ldAppStore/apk/
	 */

	public static String getApkDir(){
		String result;
		// Once the apk folder is known to exist, dirCreated caches that, so later calls skip the
		// mount and file checks. When storage is unmounted or mkdirs fails, the Download folder is
		// returned and the check is repeated on the next call.
		if (dirCreated) {
			result = apkDir + "/";
		} else if (!isExternalMounted()) {
			result = downloadDir + "/";
		} else {
			File pathApk = new File(apkDir);
			if (!pathApk.exists()) {
				dirCreated = pathApk.mkdirs();
				if (!dirCreated) {
					return  downloadDir + "/";
				}
			}
			dirCreated = true;

			result = apkDir + "/";
		}
		return result;
	}

	/**
	 * 若dir文件夹为空，调用ApkFileUtils.getApkDir()获取安装文件夹名
	 *
	 * @param dir
	 * 	操作文件夹名字符串
	 * @return
	 * 	若dir文件夹名不为空，不执行操作，return之；为空，则获取安装文件夹名
	 */
	public static String getDirOrDefault(String dir){
		// Only the empty string selects the default folder; a null dir throws NullPointerException
		// here.
		if(dir.equals("")){
			return ApkFileUtils.getApkDir();
		}
		return dir;
	}

	/**
	 * 生成apk文件名
	 *
	 * @param url
	 * 		下载连接
	 * @param fileName
	 * 		下载的文件
	 * @return
	 * 		apk文件名
	 */
	public static String resolveApkName(String url,String fileName) {
		// A name that already contains ".apk" or ".xapk" anywhere is left alone. Otherwise the URL
		// decides: ("…/a.xapk", "game") gives "game.xapk", and any other URL gives "game.apk".
		if(!fileName.contains(".apk") && !fileName.contains(".xapk")) {
			if(url.endsWith(".xapk")) {
				fileName = fileName + ".xapk";
			} else {
				fileName = fileName + ".apk";
			}
		}
		return fileName;
	}
	
	/**
	 * Copies every zip entry named file from the archive at filepath. It returns false only when
	 * an IOException is caught, so true also covers the case where no entry matched.
	 */
	public static boolean extractEntry(String filepath,String file,String path,String location) {//file - 文件名，path - 文件保存位置，location - 存储地点
		boolean success = true;
		try {
			File file2 = new File(filepath);
			{
				String path_new = path;
				String file_name = file;
				// For external storage, path is split at its last "/". For example,
				// "Android/obb/p/main.obb" becomes the folder "<external root>/Android/obb/p/" and
				// the output name "main.obb".
				if(location.equals("EXTERNAL_STORAGE")){
					int i=path_new.lastIndexOf("/");
					path_new = path_new.substring(0,i+1);
					file_name = path.substring(i+1,path.length());
					path_new = Environment.getExternalStorageDirectory()+"/"+path_new;
				}
			
				// For any other location, path is used as the folder as given and file as the
				// output name; the two are joined without a separator, so path has to end with
				// "/".
				File file2_new = new File(path_new);			
				
				
				if(!file2_new.exists()){
					boolean success_dir = file2_new.mkdirs();//责令创建目录
					Log.i("xapkInstall","create file " + path_new + " : "+success_dir);
				}
				
				
				ZipFile rf = new ZipFile(file2);//新建zip文件
		        
		        for (Enumeration<? extends ZipEntry> entries = rf.entries(); entries.hasMoreElements();){//开始遍历
		        	ZipEntry zipEntry = entries.nextElement();//zip包内文件
		        	String entryName = zipEntry.getName();//文件名
		        	File to = new File(path_new + file_name);//新建文件
		        	// The entry name must match file exactly, including any folder prefix inside
		        	// the archive. Each match is written to the same target file.
		        	if(entryName.equals(file)){//判断文件是否为需要解压到指定目录文件,找到一个就解压一个
		        		Log.d("xapkInstall", "Extracting " + path_new);
			            {
			                InputStream in = new BufferedInputStream(rf.getInputStream(zipEntry));
			                byte[] buf1 = new byte[1024];//缓冲数组
			                OutputStream out = new BufferedOutputStream(new FileOutputStream(to), 1024);//文件输出流
			                int len;
			                while ((len = in.read(buf1, 0, 1024)) != -1) {
			                    out.write(buf1, 0, len);//写入到文件中
			                }
			                	out.flush();
			                	out.close();
			                	in.close();
			                }			               
		        	}
			        }
			        rf.close();
			    }
		} catch (IOException e) {
			Log.i("xapkInstall","IOError :" + e);
			success = false;
		}		
		return success;
	}	
	
	/**
	 * 判断操作系统有无root权限
	 *
	 * @return
	 * 		如果有，return true；反则相反
	 */
	public static boolean isRootAvailable() {
		return (hasSuBinary() && hasRootAccess());
	}

	/**
	 * 删除指定目录下所有文件和子文件夹
	 *
	 * @param dirPath
	 * 		要删除的目录
	 * @return 若全部删除或目录不存在,return true;删除失败返回false
	 */
	public static boolean deleteDir(String dirPath){
		boolean deleted = true;
		// A trailing separator is added before the File is built, and each child path is built
		// from its absolute path, so callers may pass the folder with or without it.
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			// A missing path, or a path that is a plain file, counts as already deleted and
			// returns true without touching anything.
			return true;
		}

		File[] files = dirFile.listFiles();
		// Children are removed depth-first, and the loop stops at the first failure, so a failed
		// delete can leave part of the tree in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				deleted = new File(files[i].getAbsolutePath()).delete();
				if (!deleted) {
					break;
				}
			}
			else if (files[i].isDirectory()){
				deleted =  deleteDir(files[i].getAbsolutePath());
				if (!deleted) {
					break;
				}
			}
		}
		if (!deleted) {
			return false;
		}

		// The folder itself can only be removed once it is empty, which is why it is deleted after
		// the loop.
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean fileExists(String path,String filename) {
		File file = new File(path+filename);
		return file.exists();
	}

	public static Map parseManifest(String manifest){
		// The map stays null if the JSON does not parse. If a later key is missing or has the
		// wrong type, the keys already added are returned.
		Map map = null;
		try {
			JSONObject gps = new JSONObject(manifest);
			map = new HashMap();
			map.put("package_name", gps.getString("package_name"));
			// xapk_version and total_size must be JSON integers; they are stored as strings so
			// every value in the map is a String.
			map.put("version", String.valueOf(gps.getInt("xapk_version")));//int
			map.put("name", gps.getString("name"));
			map.put("min_sdk_version", gps.getString("min_sdk_version"));
			map.put("target_sdk_version", gps.getString("target_sdk_version"));
			map.put("total_size", String.valueOf(gps.getInt("total_size")));//int
			JSONArray jsonA = gps.getJSONArray("expansions");
			// Only the first expansion is used. A manifest with no "expansions" array throws here,
			// so those three keys are absent.
			if(jsonA.length()>0){
				JSONObject jsonO = jsonA.getJSONObject(0);
				map.put("file", jsonO.getString("file"));
				map.put("install_location", jsonO.getString("install_location"));
				map.put("install_path", jsonO.getString("install_path"));
			}
		} catch (Exception e){
			Log.i("apkinstaller","analysisManifest error "+e);
		}
		return map;
	}

	/**
	 * 测试手机是否root(通过检测su文件是否存在判断）
	 *
	 * @return
	 * 		若有root权限，true；反则相反
	 */
	public static boolean hasSuBinary(){
		try{
			// Only /system/bin/su is checked. Any SecurityException from exists() is swallowed and
			// treated as no su.
			if (new File("/system/bin/su").exists()) {
				return true;
			}
		} catch (Exception e) {}

		return false;
	}

	/**
	 * 输入目录以及文件名，删除该文件及对应的解压文件夹
	 *
	 * @param get_0 目录
	 * @param get_1 文件名
	 * @return 删除成功return true;否则返回false
	 */
	public static boolean deleteApk(String get_0 , String get_1){
		boolean true_false = true;
		if(get_0.equals("") ){
			// An empty directory falls back to getApkDir, which ends with "/", so get_1 is
			// appended directly.
			get_0 = getApkDir();
		}

		if(new File(get_0 + get_1).exists()){
			new File(get_0 + get_1).delete();
			// The unpacked folder path is the file path with every "xapk" removed, e.g.
			// "/d/game.xapk" becomes "/d/game.". The result is deleteDir's, which is true when
			// that folder does not exist.
			true_false = deleteDir((get_0 + get_1).replace("xapk", ""));
		}else{
			File file = new File(get_0 + get_1);
			if(file.exists()){
				true_false = file.delete();
			}else{
				// A missing package file gives false, even though there was nothing to delete.
				true_false = false;
			}

		}

		return true_false;
	}
	
	public static String readZipEntry(String filepath,String file) {
		StringBuilder sb = null;
		try {
			sb = new StringBuilder();
			File file2 = new File(filepath);
			ZipFile rf = new ZipFile(file2);
			
			for (Enumeration<? extends ZipEntry> entries = rf.entries(); entries
					.hasMoreElements();) {
				ZipEntry zipEntry = entries.nextElement();
				String entryName = zipEntry.getName();
				if (entryName.equals(file)) {
					InputStream in = rf.getInputStream(zipEntry);
					Scanner sc = new Scanner(in);
					// Lines are joined without any separator, which is enough for a JSON manifest
					// but loses line breaks.
					while(sc.hasNextLine()){
						sb.append(sc.nextLine());
					}
					sc.close();
				}
			}
			rf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is an empty string when no entry has that name or when an IOException occurs
		// before any line is read.
		return sb.toString();
	}

	/**
	 * 返回root结果
	 *
	 * @return
	 * 		root结果
	 */
	public static boolean hasRootAccess() {
		boolean rooted = false;
		try {
			// Any exception from RootChecker is treated as no root access.
			rooted = RootChecker.checkRoot();
		} catch (Exception e) {}
		return rooted;
	}

	/**
	 * 判断是否装有SD卡
	 *
	 * @return
	 * 		若装有，return true
	 */
	public static boolean isExternalMounted() {
		// Only MEDIA_MOUNTED counts; storage that is mounted read-only is reported as not mounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}
