/*
 * Unpacks and installs an .xapk. It reads manifest.json, copies the first expansion file to the
 * manifest's install path, extracts <package_name>.apk into a folder named after fileName, and
 * starts a normal install. An empty or unparsable manifest ends the task without installing, and
 * exceptions are logged.
 */
package com.ld.sdk.active.apk;

import android.util.Log;

import java.util.Map;

/*
 * xapk解压任务
 */
class XapkExtractTask implements Runnable {
	final ApkManager manager;
	final String dirPath;
	final String fileName;

	XapkExtractTask(ApkManager manager, String dirPath, String fileName) {
		this.manager = manager;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// dirPath has to end with a separator, since fileName and the extensions are appended
		// directly.
		String xapk_path = dirPath+fileName+".xapk";

		try {
			String source = ApkFileUtils.readZipEntry(xapk_path,"manifest.json");

			if(source.length()>0){
				Map map =ApkFileUtils.parseManifest(source);
				if(map!=null){
					String path = dirPath+fileName+"/";
					String filename = map.get("package_name")+".apk";

					ApkFileUtils.extractEntry(xapk_path,(String)map.get("file"),(String)map.get("install_path"),(String)map.get("install_location"));
					ApkFileUtils.extractEntry(xapk_path, filename, path, "");

					String install_apk_path = path+filename;

					ApkInstaller.install(manager.mActivity,install_apk_path,0);

				}

			}

		} catch (Exception e) {
			Log.i("xapkinstall","error "+e.toString());
		}

	}
}
