/*
 * Returns a File inside the app's files/extras folder, creating the folder first; the file itself
 * is not created.
 */
package com.zk.ydbsforzjgs.util;

import java.io.File;

// 应用文件目录
public class Dir {

	public static File extras(String fileName) {
		File dir = new File(MyApplication.share.getFilesDir(), "extras");
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
