/*
 * Builds paths on external storage, stores and reads text files whose contents pass through
 * AesUtil, and starts package-install intents. Most methods check first that external storage is
 * mounted and return null, "", false or nothing when it is not. mRootDir is set lazily by
 * initDirectory and shared by getAccountPhotoPath and getIconSavedFile. The save/read pairs
 * (saveInitData/getInitData, saveUtmaInfo/getUtmaInfo) go through writeString and readString. Both
 * call init first, which creates the parent directories and an empty file. getCmid keeps a digest
 * in a hidden file and compares against it on later calls.
 */
package com.ld.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ld.sdk.account.data.AccountEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

public class FileUtil {
	public static final String KKK_UTMA_INF = "UTMA.DAT";
	public static final String USER_INFO = "ld_user_info.properties";
	public static final String DOWNLOAD_DIR = "ld";
	public static final String CACHE_DIR = "cache";
	public static final String TAG = FileUtil.class.getSimpleName();

	/**
	 * Set only by initDirectory and only while storage is mounted; it stays null otherwise, and
	 * callers treat null as failure.
	 */
	private static File mRootDir; // 数据根目录

	static public String getAccountPhotoPath(String url) { // 获取保存在本地的图片地址
		if (!FileUtil.isMounted() || url == null) {
			return null;
		} else {
			// The second null check is needed because initDirectory leaves mRootDir null when
			// storage is unmounted.
			if (mRootDir == null) {
				initDirectory();
				if (mRootDir == null) {
					return null;
				}
			}
			final String fileName = url.substring(url.lastIndexOf("/") + 1);
			return mRootDir + "/cache/" + fileName;
		}
	}

    public static void installPackage(Context context, File file) {
        Logger.d("安装包 ---> " + file);
        if (context != null && file != null) {
            Intent openApkFile = new Intent(Intent.ACTION_VIEW);
            openApkFile.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            openApkFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openApkFile);
        }
    }

	public static boolean isApkFileExists(final File file) {
		return file != null && file.exists() && file.isFile()
				&& file.getName().endsWith(".apk");
	}

	/**
	 * 获取文件名
	 */
	public static String getFileName(String path) {
		// Returns "" for null or empty input; with no separator the index is -1, so the whole path
		// is returned.
		return StrUtil.isNullOrEmpty(path) ? "" : path.substring(path.lastIndexOf(File.separator) + 1);
	}

	public static File getIconSavedFile(int id, String url) { // 获取图标保存文件
		if (!FileUtil.isMounted() || url == null) {
			return null;
		} else {
			if (mRootDir == null) {
				initDirectory();
				if (mRootDir == null) {
					return null;
				}
			}
			// The file sits in a fixed cache folder under Android/data, not under mRootDir, though
			// mRootDir must still initialise for the call to get this far.
			final File cacheDir = new File(Environment.getExternalStorageDirectory()+"/Android/data/prilalor/", CACHE_DIR);
			// The id goes in front of the name, e.g. id 7 and ".../icon.png" give "_7_icon.png",
			// so equal names with different ids don't collide.
			final String fileName = "_" + id + "_"
					+ url.substring(url.lastIndexOf("/") + 1);

			final File photoFile = new File(cacheDir, fileName);
			return photoFile;
		}
	}

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static void initDirectory() {
        Logger.d("init director");
		if ( !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.d("sdcard not mounted---------------");
            Log.d("wy","sdcard not mounted -----------");
		} else {
			mRootDir = new File(
					Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
			// The root counts as ready if it already exists as a directory or mkdir succeeds;
			// mRootDir is assigned even when both fail.
			if ((mRootDir.exists() && !mRootDir.isFile()) || mRootDir.mkdir()) {
				final File cacheDir = new File(mRootDir, CACHE_DIR);
				// The cache folder is made only when missing or when a file holds its name; a
				// failure is only logged.
				if ((!cacheDir.exists() || cacheDir.isFile())
						&& !cacheDir.mkdir()) {
                    Logger.d("创建cache目录失败");
				}
			} else {
                Logger.d("创建douwan目录失败");
			}
		}
	}

    /**
     * 读取本地数据并解密
     */
    public static String readString(String fileName) {
        String value = null;
        if(sdcardAvailable()){
            // init creates an empty file if none exists, so a fresh path reads as "" and skips
            // decryption rather than returning null.
            init(fileName);
            try {
                BufferedReader reader = new BufferedReader(new FileReader(new File(fileName)));
                StringBuffer sb = new StringBuffer();
                String s = "";
                // readLine drops line breaks, so the stored text is joined into one string before
                // decryption; on any exception value keeps its last assignment.
                while ((s = reader.readLine()) != null) {
                    sb.append(s);
                }
                reader.close();
                value = sb.toString();
                if (value != null && !value.equals("")) {
                    AesUtil aes = new AesUtil();
                    value = aes.getDesString(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    /**
     * 加密后写入数据到本地
     */
    public static boolean writeString(String value,String filename){
        boolean isOK = false;
        if (sdcardAvailable()) {
            init(filename);
            try {
                String encodeValue = value;
                File fsw = new File(filename);
                // false means the file is overwritten, not appended to.
                FileWriter dos = new FileWriter(fsw,false); 
                AesUtil aes = new AesUtil();
                encodeValue = aes.getEncString(encodeValue);
               
                dos.write(encodeValue);
                dos.flush();
                dos.close();
                // Reached only after encryption, write, flush and close all succeed; any exception
                // leaves the result false.
                isOK = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOK;
    }
    /**
     * 保存初始化结果到 INIT.DAT
     * @param activity 当前界面
     * @param str 返回的字串
     */
    public static void saveInitData(Context activity, String str) {
        if (sdcardAvailable()) {
            String fileName = Environment.getExternalStorageDirectory()
                    + "/Android/data/prilalor/INIT.DAT";
            // The fixed INIT.DAT path is the same one getInitData reads; a failed write is only
            // logged.
            if (!FileUtil.writeString(str, fileName)) {
                Logger.d( "init save data faile");
            }
        }else{
            Logger.d( "init save data faile no sd");
        }
    }

    /**
     * 获取user_info.properties信息
     * 
     * @param activity 当前界面
     * @return 文件存在时返回读取到的账户，否则返回 null。
     */
    public static AccountEntry getUserInfo(Context activity) {
        // The path is in a folder at the root of external storage, not under Android/data like the
        // other files, and it is built before the mount check.
        String filename = Environment.getExternalStorageDirectory()
                + "/prilalor/"+FileUtil.USER_INFO;
        AccountEntry entry = null;
        if (FileUtil.sdcardAvailable()) {
            File file = new File(filename);
            if (file.exists()) {
                // Reading is delegated to UserFileUtil.getInstance(filename).getUser; entry stays
                // null when storage is missing or the file is absent.
                UserFileUtil udu = UserFileUtil.getInstance(filename);
                entry = udu.getUser(activity);
            }
        }
        return entry;
    }

    /**
     * 读统计信息
     */
    public static String getUtmaInfo(Context activity) {
        String utmaData = null;
        if (FileUtil.sdcardAvailable()) {
            String fileName = Environment.getExternalStorageDirectory()
                    + "/Android/data/prilalor/" + FileUtil.KKK_UTMA_INF;
            File file = new File(fileName);
            // The existence check matters because readString would otherwise create an empty file
            // at this path.
            if (file.exists()) {
                utmaData = FileUtil.readString(fileName);
            }
        }
        return utmaData;
    }

    /**
     * 保存UTMA统计信息到统计文件
     */
    public static void saveUtmaInfo(Context activity, String data) {
        try {
            if (FileUtil.sdcardAvailable()) {
                String fileName = Environment.getExternalStorageDirectory()
                        + "/Android/data/prilalor/" + FileUtil.KKK_UTMA_INF;
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/Android/data/prilalor/");
                if (file.exists())
                    file.mkdirs();
                // The result of writeString is ignored and exceptions are swallowed, so callers
                // can't tell whether data was saved; writeString's init creates any missing parent
                // directories.
                FileUtil.writeString(data, fileName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 读init结果信息
     */
    public static String getInitData(Context activity) {
        // Starts as "", so a missing card or file gives "" rather than the null getUtmaInfo
        // returns; readString can still return null on a read error.
        String initData = "";
        if (FileUtil.sdcardAvailable()) {
            String fileName = Environment.getExternalStorageDirectory()
                    + "/Android/data/prilalor/INIT.DAT";
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                initData = FileUtil.readString(fileName);
            }
        } else {
            Logger.d( "init save data faile no sd");
        }
        return initData;
    }
    
	/**
	 * Same test as isMounted, but it logs the unmounted case and returns false if the state lookup
	 * throws.
	 */
	private static boolean sdcardAvailable() {
		boolean isAvailable = false;
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				isAvailable = true;
			} else {
                Logger.d(TAG, "SDCard无法正常使用...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}
	
	/**
	 * 初始化制定文件{@code fileName}文件目录不存在就创建。
	 * 
	 * @param fileName
	 *            文件全路径可以包含文件名，最后一个"/"后的内容为文件名。
	 */
	private static boolean init(String fileName) {
		try {
            Logger.d(TAG , "fileName =" + fileName);
			// Keeps everything up to and including the last "/", e.g. "/s/a/b.dat" gives "/s/a/";
			// mkdirs creates every missing level.
			String dir = fileName.substring(0, fileName.lastIndexOf("/") + 1);
			File fu = new File(dir);
			if (!(fu.exists() && fu.isDirectory())) {
				fu.mkdirs();
			}
			File f = new File(fileName);
			// Creates an empty file so the FileReader in readString does not fail on a missing
			// path.
			if (!f.exists() && !f.isFile()) {
				f.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 修改文件名
	 * 
	 * @param fileName
	 *            文件全路径可以包含文件名
	 * @return 
     *              修改后文件路径
	 */
	public String rename(String fileName) {
		String newFileName = null;
		try {
			File file = new File(fileName);
			if (file.exists() && file.isFile()) {
				Logger.d(TAG , "修改前文件名称是：" + file.getName());
				// Removes every "_temp" in the whole path, not only in the name, e.g.
				// "/d/a_temp.apk" becomes "/d/a.apk"; the new path is returned only if renameTo
				// succeeds, otherwise null.
				String newPath = fileName.replace("_temp", ""); // 新文件路径
                Logger.d(TAG, "newPath=" + newPath);
				File newFile = new File(newPath); // 新文件名称
				Logger.d(TAG , "修改后文件名称是："+  newFile.getName());
				if (file.renameTo(newFile)) {
					Logger.d(TAG , "修改成功!");
					newFileName = newFile.getPath();
				} else {
					Logger.d(TAG , "修改失败!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFileName;
	}
    /**
     * 判断文件是否存在
     * 
     * @param fileName
     *            文件全路径可以包含文件名
     */
    public boolean exists(String fileName) {
        boolean isExists = false;
        try {
            File file = new File(fileName);
            // True only for an existing regular file; a directory at that path gives false.
            if (file.exists() && file.isFile()) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

	public static void runInstallApkEx(Activity act , File apkfile){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri apkUri = FileProvider.getUriForFile(act,getAuthority(act), apkfile);
            // setFlags replaces the SINGLE_TOP flag set above, so on this branch only the
            // read-grant flag stays.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }

        act.startActivity(intent);
    }

	private static String getAuthority(Context ctx){
		String authority = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_PROVIDERS);
			ProviderInfo[] cis = pi.providers;
			// Scans the app's declared providers for the class com.ld.sdk.ApkFileProvider; returns
			// "" if none matches or any exception occurs during the lookup.
			for (ProviderInfo p : cis) {
				if(p.name.equals("com.ld.sdk.ApkFileProvider")){
					authority = p.authority;
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return authority;
	}

	// 获取本地保存的cmid数据，如果没有，则生成。
	public static String getCmid(Context context) {
		String ret = "";
		// Falls back to a second property key when the first is null or empty; if both are empty
		// the method returns "" without touching the file.
		String cmid = Utils.getProperty(context, "ro.product.cmid");
		if (cmid == null || cmid.equals(""))
			cmid = Utils
					.getProperty(context, "phone.mechineid");

		if (cmid != null && !cmid.equals("")) {
			// This digest of the URL-encoded value is what the method returns in every non-empty
			// case.
			String macMd5 = Algorithms.md5(URLEncoder.encode(cmid).getBytes()); // 获取md5值

			String external = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Pictures";
			File file = new File(external + "/.rc");
			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					// available() serves as the file size, so the whole small file is read in one
					// call and compared with the digest.
					byte[] size = new byte[fis.available()];
					fis.read(size);
					String mac = new String(size, "UTF-8");
					fis.close();
					if (mac.equals(macMd5)) {
						return mac;
					}
					// On a mismatch the file is deleted and the digest is still returned; the next
					// call then takes the create branch and stores the new value.
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// createNewFile is true only when the file did not exist; the second File
					// points to the same path, and the digest is written into it. If creation
					// fails or throws, the digest is returned without being stored.
					if (file.createNewFile()) {
						File dir = new File(external, "/.rc");
						FileOutputStream fos = new FileOutputStream(dir);
						fos.write(macMd5.getBytes());
						fos.close();
						return macMd5;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			ret = macMd5;
		}
		return ret;
	}
}
