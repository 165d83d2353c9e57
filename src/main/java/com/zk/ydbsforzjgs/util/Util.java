/*
 * Static helpers for an Android client: building request URLs and query strings from the logged-in
 * user's data, encrypting and decrypting request bodies, file, zip and bitmap conversions, date
 * formatting, and persisting session fields. Much of it reads and writes the static fields of
 * MyApplication and mirrors them into the "ydbs_jbxx" preferences file, so the update methods must
 * run before the URL builders that read those fields. Login age is tracked in a second file,
 * "ydbs_login_time": saveLoginDate records a timestamp, isExit compares it with the chosen
 * timeout, and exitLogin clears both the preferences and the in-memory fields. Bitmap decoding
 * uses a StreamProvider so that one source can be opened twice, once to measure it and once to
 * decode it.
 */
package com.zk.ydbsforzjgs.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.WriterException;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.handler.QyxxModel;
import com.zk.ydbsforzjgs.model.KbdqyModel;
import com.zk.ydbsforzjgs.model.YhxxModel;
import com.zxing.encoding.EncodingHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/**
	 * Read buffer size used when writing files into a zip archive; one mebibyte (1024 * 1024
	 * bytes) per read.
	 */
	private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte
	/**
	 * Buffer size shared by pathToBitmap and copy when streaming a remote image into memory.
	 */
	private static int BUFFER_SIZE = 2048;
	public static final String MILLON_FORMAT = "yyyy-MM-dd-HH-mm-ss";
	public static final String yyyyMMddHHmmss = "yyyyMMddHHmmss";
	public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Cache of formatters keyed by pattern, filled lazily by get() so each pattern builds its
	 * SimpleDateFormat only once.
	 */
	private static final HashMap<String, SimpleDateFormat> sdfs = new HashMap<String, SimpleDateFormat>();
	public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();

	/**
	 * Wall-clock time in milliseconds of the last click that isFastClick accepted; it starts at 0,
	 * so the first click is always accepted.
	 */
	private static long lastClickTime;

	/**
	 * 获取公告url
	 *
	 * @param in_json
	 * @param in_message
	 * @param zb
	 * @return
	 */
	public static String getGgUrl(String in_json, String in_message, String zb) {
		// Joins the three arguments as path segments after the fixed endpoint and appends ".do";
		// the values are inserted as given, without URL encoding.
		return "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX094" + "/" + in_json + "/" + in_message + "/" + zb + ".do";//外网

	}

	/**
	 * 拼接公用参数
	 *
	 * @return
	 */
	public static String addParame(String url) {
		// Stays empty when encryption throws, so callers get "" rather than a half-built URL.
		String result = "";
		// 获取时间戳
		Date nowdate = new Date();

		// The JSON carries the phone number, a 16-character random nonce and the current time in
		// milliseconds, so each call produces a different encrypted token even for the same user.
		JSONObject object = new JSONObject();
		try {
			object.put("username", MyApplication.sjh);
			object.put("num", Util.getRandomString(16));
			object.put("stamp", String.valueOf(nowdate.getTime()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The encrypted JSON goes into the username parameter; djxh is appended with no value,
		// followed by a fixed platform marker and the real-name flag.
		try {
			result = url + "&username="
					+ RSANew.encryptByPublicKey(object.toString(), MyApplication.privatekey) + "&djxh="
					+ "&mobile=android" + "&smrz=" + MyApplication.isSmrz;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a form-encoded body "params=...&url=...&ticket=...", with each value UTF-8
	 * URL-encoded so that characters such as & or = inside the values cannot split the fields.
	 */
	public static String getZydXml(String in_json, String in_message, String zb) {
		// Stays null only if URL encoding throws.
		String result = null;

		try {
			result = "params=" + URLEncoder.encode(in_json, "UTF-8");
			result += "&url=" + URLEncoder.encode(in_message, "UTF-8");
			result += "&ticket=" + URLEncoder.encode(zb, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 加密
	 *
	 * @param sid
	 * @param contentStr
	 * @return
	 */
	public static String doJiam(String sid, String contentStr) {
		// A copy is edited, so contentStr can still be searched with indexOf while the insertion
		// happens.
		StringBuffer contentStrNew = new StringBuffer(contentStr);

		// Inserts the registration number directly after the first <head> tag, or after the first
		// <wslp> if there is no <head>. For example "<a><head>x" becomes
		// "<a><head><djxh>N</djxh>x" for djxh N. If neither tag is present the content is sent
		// unchanged.
		if (contentStr.indexOf("<head>") != -1) {// 1#
			String content = "<djxh>" + MyApplication.djxh + "</djxh>";
			contentStrNew.insert(contentStrNew.toString().indexOf("<head>") + "<head>".length(), content);
		} else if (contentStr.indexOf("<wslp>") != -1) {// 开户卡单位
			String content = "<djxh>" + MyApplication.djxh + "</djxh>";
			contentStrNew.insert(contentStrNew.toString().indexOf("<wslp>") + "<wslp>".length(), content);
		}
		// The result is a JSON object with SID in clear text and the DES-encrypted content; if
		// encryption throws, CONTENT is simply missing from the returned JSON.
		JSONObject object = new JSONObject();
		try {
			object.put("SID", sid);
			object.put("CONTENT", DESUtil.encryptstr(contentStrNew.toString(), "DES_KEY_PLACEHOLDER"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	/**
	 * 解密
	 *
	 * @param contentStr
	 * @return
	 */
	public static String doJiem(String contentStr) {
		// Reverse of the doJiam wrapping: expects JSON whose ENCRYPTED_CONTENT field holds the DES
		// ciphertext.
		JSONObject object = null;
		try {
			object = new JSONObject(contentStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns "" when decryption fails.
		String result = "";
		try {
			result = DESUtil.decryptstr(object.optString("ENCRYPTED_CONTENT"), "DES_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断字符串中是否含有？
	 *
	 * @param string
	 * @return
	 */
	public static boolean haveWenhao(String string) {
		// True when the string already has a query separator; a null argument throws
		// NullPointerException.
		if (string.contains("?")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否选择不同网址
	 *
	 * @param context
	 * @return
	 */
	public static boolean getZbb(Context context) {
		// Reads the "zbb" flag written by setZbb, defaulting to false when it was never saved.
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		return preferences.getBoolean("zbb", false);
	}

	/**
	 * 是否选择不同网址
	 *
	 * @param context
	 */
	public static void setZbb(Context context, boolean isZbb) {
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		// commit() writes synchronously, so getZbb called right after sees the new value.
		Editor editor = preferences.edit();
		editor.putBoolean("zbb", isZbb);
		editor.commit();
	}

	/**
	 * 文件转为字符串
	 *
	 * @param fileName
	 * @return
	 */
	public static String FileToString(String fileName) {
		// Zips the file or directory tree at fileName into a temporary archive on external
		// storage, reads the archive back as bytes, deletes it and returns the bytes
		// Base64-encoded. Returns null if any step fails.
		String result = null;
		File file = new File(fileName);
		File zipfile = new File(Environment.getExternalStorageDirectory().getPath() + "/ydbszip" + ".zip");
		ZipOutputStream outZip = null;
		try {
			outZip = new ZipOutputStream(new FileOutputStream(zipfile));
			zipFile(file, outZip, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The zip stream must be closed before File2byte reads the archive, otherwise the
			// central directory has not been written yet.
			IOUtils.closeQuietly(outZip);
		}
		try {
			byte[] bytes = File2byte(zipfile.getPath());
			zipfile.delete();
			result = org.kobjects.base64.Base64.encode(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the whole file into memory in 1 KB chunks; returns null if the file cannot be opened
	 * or read.
	 */
	public static byte[] File2byte(String filePath) {
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 敏感信息脱敏，将首尾字符替换为*号
	 *
	 * @param sjh
	 * @return
	 */
	public static String str2en(String sjh) {
		// Masks the first and last characters: "13800001234" becomes "*380000123*". A
		// one-character string becomes "*". The argument must not be null.
		StringBuilder builder = new StringBuilder(sjh);
		if (TextUtils.isEmpty(builder.toString())) {
			return builder.toString();
		} else {
			return builder.replace(0, 1, "*").replace(sjh.length() - 1, sjh.length(), "*").toString();
		}

	}

	// 复制文件
	public static void copyFile(String sourceFile, String targetFile) {
		// Copies byte for byte in 1444-byte chunks; does nothing when the source does not exist,
		// and prints any failure instead of throwing.
		try {
			File source = new File(sourceFile);
			if (source.exists()){
				// 新建文件输入流
				FileInputStream input = new FileInputStream(sourceFile);
				FileOutputStream output = null;
				try {
					// 新建文件输出流
					output = new FileOutputStream(targetFile);
					byte[] b = new byte[1444];
					int len;
					int count=0;
					while ((len = input.read(b)) != -1) {
						count+=len;
						System.out.println(count);
						output.write(b, 0, len);
					}
				} finally {
					// 关闭流
					IOUtils.closeQuietly(input);
					if (output != null) {
						output.close();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}
	}


	/**
	 * Writes one file, or a directory tree recursively, into outZip. Entry names are the path
	 * below the starting item joined with File.separator: a folder "docs" holding "a.txt" gives
	 * the entry "docs/a.txt". A directory adds no entry of its own, so an empty folder does not
	 * appear in the archive.
	 */
	private static void zipFile(File file, ZipOutputStream outZip, String baseDir) throws FileNotFoundException, IOException {
		String entryName = null;
		// At the top level baseDir is "" and the entry name is just the file name, with no leading
		// separator.
		if (!"".equals(baseDir.trim())) {
			entryName = baseDir + File.separator + file.getName();
		} else {
			entryName = baseDir + file.getName();
		}
		// 中文名保持原样，由ZipOutputStream编码写入
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				zipFile(f, outZip, entryName);
			}
		} else {
			int b;
			byte[] data = new byte[BUFF_SIZE];
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFF_SIZE);
			// putNextEntry must come before the writes and closeEntry after them, or the bytes
			// land in the wrong entry.
			outZip.putNextEntry(new ZipEntry(entryName));
			while ((b = in.read(data)) != -1) {
				outZip.write(data, 0, b);
			}
			in.close();
			outZip.flush();
			outZip.closeEntry();
		}
	}

	/**
	 * Instance method, unlike the rest of the class; returns null when the class cannot be loaded.
	 */
	public Class<?> strToClass(String className) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return clazz;
		}
		return clazz;
	}

	/***
	 * 拼接纳税人信息及税务机关代码参数
	 *
	 * @param url
	 * @return
	 */
	public static String getUrl(String url) {
		// Appends the taxpayer, user and role fields from MyApplication.share as the query string;
		// the url must not already contain "?". Values are inserted as given, without URL
		// encoding.
		url += "?nsrsbh=" + MyApplication.share.nsrsbh + "&nsrmc=" + MyApplication.share.nsrmc
				+ "&djxh=" + MyApplication.share.djxh + "&zcrxm=" + MyApplication.share.xingm
				+ "&jxh=" + MyApplication.share.jxh + "&zcrsjh=" + MyApplication.share.sjh
				+ "&rylx=" + MyApplication.share.jsdm + "&zcrsfzj=" + MyApplication.share.sfz;

		// When swjgdm is empty, swjgdmgr is right-padded with zeros to 11 characters: "1330100" (7
		// characters) gets 4 zeros and becomes "13301000000". A code of 11 or more characters is
		// appended as it is.
		if (TextUtils.isEmpty(MyApplication.share.swjgdm)) {
			int length = MyApplication.share.swjgdmgr.length();
			String temp = "";
			for (int i = 0; i < 11 - length; i++) {
				temp += "0";
			}
			url += "&swjgdm=" + MyApplication.share.swjgdmgr + temp;
		} else
			url += "&swjgdm=" + MyApplication.share.swjgdm;

		return url;
	}

	public static String addNsrsbh(String url) {
		url += "&nsrsbh=" + MyApplication.share.nsrsbh;
		return url;
	}

	/**
	 * 拼接纳税人信息参数，swjgdm取前7位
	 *
	 * @param url
	 * @return
	 */
	public static String getYybsUrl(String url) {
		// Same idea as getUrl, but the office code is cut to its first 7 characters, so swjgdm
		// must have at least 7 characters or substring throws.
		url += "?nsrsbh=" + MyApplication.share.nsrsbh + "&nsrmc=" + MyApplication.share.nsrmc
				+ "&xingm=" + MyApplication.share.xingm + "&jxh=" + MyApplication.share.jxh
				+ "&sjh=" + MyApplication.share.sjh;
		if (TextUtils.isEmpty(MyApplication.share.swjgdm)) {
			int length = MyApplication.share.swjgdmgr.length();
			String temp = "";
			for (int i = 0; i < 11 - length; i++) {
				temp += "0";
			}
			// Padding to 11 first guarantees at least 7 characters: "133" becomes "13300000000"
			// and then "1330000".
			url += "&swjgdm=" + (MyApplication.share.swjgdmgr + temp).substring(0, 7);
		} else
			url += "&swjgdm=" + MyApplication.share.swjgdm.substring(0, 7);

		return url;
	}

	public static String getYybs(String url, double jd, double wd) {
		// The name is encoded with URLEncoder's one-argument form, which uses the platform default
		// charset; the other values are appended as given.
		url += "?nsrsbh=" + MyApplication.share.nsrsbh + "&dhhm=" + MyApplication.share.sjh + "&sfzhm="
				+ MyApplication.share.sfz + "&xm=" + URLEncoder.encode(MyApplication.share.xingm);
		// Coordinates are added only when at least one is non-zero, so (0,0) means "no location".
		if (jd != 0 || wd != 0) {
			url+="&gx="+jd+"&gy="+wd;
		}
		if (TextUtils.isEmpty(MyApplication.share.swjgdm)) {
			int length = MyApplication.share.swjgdmgr.length();
			String temp = "";
			for (int i = 0; i < 11 - length; i++) {
				temp += "0";
			}
			url += "&swjgdm=" + (MyApplication.share.swjgdmgr + temp).substring(0, 7);
		} else
			url += "&swjgdm=" + MyApplication.share.swjgdm.substring(0, 7);

		return url;
	}

	/**
	 * path -->> Bitmap
	 *
	 * @param path
	 * @return
	 */
	public static Bitmap pathToBitmap(String path) {
		// Downloads the whole image into memory and decodes it; returns null on I/O failure, or
		// when BitmapFactory cannot decode the bytes.
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			BufferedInputStream in = new BufferedInputStream(url.openStream(), BUFFER_SIZE);
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			BufferedOutputStream out = new BufferedOutputStream(dataStream, BUFFER_SIZE);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// Flushing is needed before toByteArray: up to BUFFER_SIZE bytes may still sit in the
			// BufferedOutputStream, and the decoded image would otherwise be truncated.
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Bitmap 转 Bytes
	 *
	 * @param bm
	 * @return
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		// PNG is lossless, so the quality value 100 does not change the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 把String类型的yyyymmdd格式转为yyyy-mm-dd
	 *
	 * @param date 要转的日期 dateMode 日期格式
	 * @return
	 */
	public static String changeTime(String date, String dateMode, String dateModeNew) {
		// Only converts yyyyMMdd to yyyy-MM-dd; returns "" when the input does not parse.
		String result = "";

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date date2;
		try {
			date2 = df.parse(date);
			result = df1.format(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Bytes 转 Bitmap
	 *
	 * @param byt
	 * @return
	 */
	public static Bitmap Bytes2Bimap(byte[] byt) {
		// An empty array returns null without calling the decoder; a null array throws.
		if (byt.length != 0) {
			return BitmapFactory.decodeByteArray(byt, 0, byt.length);
		}
		return null;
	}

	/**
	 * Copies until end of stream without closing either stream; the caller closes them.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * 将byte数组写入文件
	 *
	 * @param path 指定的文件路径
	 * @param b    byte数组
	 */
	public static File byte2File(byte[] b, String path) {
		// Always ensures the pdfs directory under external storage exists before opening path,
		// then writes b. The File object is returned even when the write failed.
		File file = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			file = new File(path);
			// 创建目录
			File filed = new File(Environment.getExternalStorageDirectory().getPath() + "/ydbsforzjgs/pdfs/");
			if (!filed.exists()) {
				filed.mkdirs();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 将指定文件转为转为 String
	 *
	 * @param path 指定的文件路径
	 */
	public static String pathToStr(String path) {
		// Base64-encodes the file's bytes; returns null for an empty path or on any read error.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		FileInputStream is = null;
		String result = null;
		try {
			is = new FileInputStream(path);
			// The buffer is sized by available() and filled with a single read call.
			byte[] byt = new byte[is.available()];//available()返回可读取的字节数
			is.read(byt);
			result = org.kobjects.base64.Base64.encode(byt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 解压缩功能 将zipFile文件解压到unzippath目录下，并重命名为unzippath + filename
	 */
	public static String Unzip(String zipFile, String unzippath, String filename) {
		// Creates only the last directory level of unzippath; its parent must already exist.
		File file = new File(unzippath);
		if (!file.exists()) {
			file.mkdir();
		}
		FileInputStream fis = null;
		ZipInputStream zis = null;
		ZipEntry ze = null;
		String target = null;

		try {
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			// Each entry is extracted under unzippath and then renamed to unzippath + filename, so
			// the returned path is the one given by the arguments. Any failure returns null.
			while ((ze = zis.getNextEntry()) != null) {
				BufferedOutputStream bos = null;
				try {
					Log.i("Unzip: ", "=" + ze);
					byte[] buf = new byte[4096];
					int num = -1;
					String strentry = ze.getName();
					// unzippath is joined by plain concatenation, so it needs a trailing separator
					// for entries to land inside it.
					target = unzippath + filename;
					File entryFile = new File(unzippath + strentry);
					// Rejects entries such as "../x" whose canonical path leaves the target
					// directory.
					if (!isInsideDir(file, entryFile)) {
						throw new IOException("Zip entry outside target dir: " + strentry);
					}
					// Creates the subdirectories named inside the entry path before the file is
					// opened.
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(entryFile);
					bos = new BufferedOutputStream(fos, 4096);
					while ((num = zis.read(buf, 0, 4096)) != -1) {
						bos.write(buf, 0, num);
					}
					entryFile.renameTo(new File(target));
					File zipFiledelete = new File(zipFile);
					zipFiledelete.delete();// 删除文件;
					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					IOUtils.closeQuietly(bos);
				}
			}
			// Reached only after every entry has been extracted; returns the path of the renamed
			// file.
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOUtils.closeQuietly(zis);
		}
		return target;
	}

	/**
	 * Resolves both paths canonically (removing "..", "." and symlinks) and compares them as
	 * prefixes. The trailing separator stops "/data/out2/x" from passing as inside "/data/out".
	 */
	private static boolean isInsideDir(File dir, File child) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return child.getCanonicalPath().startsWith(base);
	}

	/**
	 * 保存用户信息
	 *
	 * @param qyxxModel
	 */
	public static void updateYhxx(Context context, QyxxModel qyxxModel) {
		// 更新单位信息
		MyApplication.nsrsbh = qyxxModel.getNewnsrsbh();
		// Both nsrsbh fields take the new number, and djxh takes the same value as nsrdzdah.
		MyApplication.newnsrsbh = qyxxModel.getNewnsrsbh();
		MyApplication.nsrmc = qyxxModel.getNsrmc();
		MyApplication.nsrdzdah = qyxxModel.getNsrdzdah();
		MyApplication.sfz = qyxxModel.getSfzhm();
		MyApplication.xingm = qyxxModel.getXm();
		MyApplication.jsdm = qyxxModel.getRysf();
		MyApplication.swjgdm = qyxxModel.getSwjgdm();
		MyApplication.djxh = qyxxModel.getNsrdzdah();
		// Mirrors the in-memory fields into "ydbs_jbxx". The ID number and name are stored
		// Base64-encoded through encodeBase64, and readers must pass them through decodeBase64.
		Editor editor = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		editor.putString("nsrsbh", qyxxModel.getNewnsrsbh());
		editor.putString("newnsrsbh", qyxxModel.getNewnsrsbh());
		editor.putString("nsrmc", qyxxModel.getNsrmc());
		editor.putString("nsrdzdah", qyxxModel.getNsrdzdah());
		editor.putString("sfz", encodeBase64(qyxxModel.getSfzhm()));
		editor.putString("xm", encodeBase64(qyxxModel.getXm()));
		editor.putString("jsdm", qyxxModel.getRysf());
		editor.putString("swjgdm", qyxxModel.getSwjgdm());
		editor.putString("djxh", qyxxModel.getNsrdzdah());

		editor.commit();
	}

	/**
	 * 存储企业信息
	 *
	 * @param qyxxModel
	 */
	public static void updateQyxxNew(KbdqyModel qyxxModel) {
		// 更新单位信息
		// 兼容个人老板和单位老板
		if (qyxxModel.getZhlx().equals("q")) {
			// zhlx "q" stores the company's identifiers; any other value is treated as an
			// individual account, where the phone number fills nsrsbh and the model's nsrsbh and
			// nsrmc hold the ID number and name. getZhlx() must not return null.
			MyApplication.nsrsbh = qyxxModel.getNsrsbh();
			MyApplication.newnsrsbh = qyxxModel.getNsrsbh();
			MyApplication.nsrmc = qyxxModel.getNsrmc();
			MyApplication.nsrdzdah = qyxxModel.getDjxh();
			MyApplication.swjgdm = qyxxModel.getSwjgdm();

			MyApplication.xingm = qyxxModel.getXming();
			MyApplication.sfz = qyxxModel.getSfz();
		} else {
			MyApplication.nsrsbh = qyxxModel.getSjh();
			MyApplication.newnsrsbh = "";
			MyApplication.nsrmc = "";
			MyApplication.xingm = qyxxModel.getNsrmc();
			MyApplication.sfz = qyxxModel.getNsrsbh();
			MyApplication.nsrdzdah = "";
			MyApplication.swjgdm = qyxxModel.getSwjgdm();
		}
		// These three fields are set the same way for both account types.
		MyApplication.jsdm = qyxxModel.getSflx();
		MyApplication.djxh = qyxxModel.getDjxh();

		MyApplication.zhlx = qyxxModel.getZhlx();

		// Writes through MyApplication.share instead of a Context argument; the keys follow the
		// same branch split as the in-memory fields above.
		Editor editor = MyApplication.share.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		if (qyxxModel.getZhlx().equals("q")) {
			editor.putString("nsrsbh", qyxxModel.getNsrsbh());
			editor.putString("newnsrsbh", qyxxModel.getNsrsbh());
			editor.putString("nsrmc", qyxxModel.getNsrmc());
			editor.putString("djxh", qyxxModel.getDjxh());
			editor.putString("swjgdm", qyxxModel.getSwjgdm());
			editor.putString("xm", encodeBase64(qyxxModel.getXming()));
			editor.putString("sfz", encodeBase64(qyxxModel.getSfz()));
		} else {
			editor.putString("nsrsbh", qyxxModel.getSjh());// 用sjh代替nsrsbh
			editor.putString("newnsrsbh", "");
			// For individual accounts the model's nsrsbh is also kept separately under "grnsrsbh".
			editor.putString("grnsrsbh", qyxxModel.getNsrsbh());
			editor.putString("nsrmc", "");
			editor.putString("djxh", qyxxModel.getDjxh());
			editor.putString("xm", encodeBase64(qyxxModel.getNsrmc()));
			editor.putString("sfz", encodeBase64(qyxxModel.getNsrsbh()));
			editor.putString("swjgdm", qyxxModel.getSwjgdm());
		}
		editor.putString("nsrdzdah", qyxxModel.getDjxh());

		editor.putString("jsdm", qyxxModel.getSflx());
		editor.putString("zhlx", qyxxModel.getZhlx());

		editor.commit();
	}

	/**
	 * 存储企业信息（按身份类型区分）
	 *
	 * @param context
	 * @param qyxxModel
	 */
	public static void updateQyxx(Context context, KbdqyModel qyxxModel) {
		// 更新单位信息
		if (!qyxxModel.getSflx().equals("04")) {
			// sflx "04" is treated as an individual: the company fields are cleared and the
			// taxpayer number moves to grnsrsbh. Any other code stores the company fields.
			// getSflx() must not return null.
			MyApplication.nsrsbh = qyxxModel.getNsrsbh();
			MyApplication.newnsrsbh = qyxxModel.getNsrsbh();
			MyApplication.nsrmc = qyxxModel.getNsrmc();
			MyApplication.nsrdzdah = qyxxModel.getDjxh();
			MyApplication.swjgdm = qyxxModel.getSwjgdm();
		} else {
			MyApplication.nsrsbh = "";
			MyApplication.newnsrsbh = "";
			MyApplication.nsrmc = "";
			MyApplication.xingm = qyxxModel.getNsrmc();
			MyApplication.grnsrsbh = qyxxModel.getNsrsbh();
			MyApplication.nsrdzdah = "";
			MyApplication.swjgdm = qyxxModel.getSwjgdm();
		}
		MyApplication.jsdm = qyxxModel.getSflx();
		MyApplication.djxh = qyxxModel.getDjxh();

		// The stored keys follow the same "04" split, and nsrdzdah and jsdm are written in both
		// cases.
		Editor editor = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		if (!qyxxModel.getSflx().equals("04")) {
			editor.putString("nsrsbh", qyxxModel.getNsrsbh());
			editor.putString("newnsrsbh", qyxxModel.getNsrsbh());
			editor.putString("nsrmc", qyxxModel.getNsrmc());
			editor.putString("djxh", qyxxModel.getDjxh());
			editor.putString("swjgdm", qyxxModel.getSwjgdm());
		} else {
			editor.putString("nsrsbh", "");
			editor.putString("newnsrsbh", "");
			editor.putString("grnsrsbh", qyxxModel.getNsrsbh());
			editor.putString("nsrmc", "");
			editor.putString("djxh", "");
			editor.putString("xm", qyxxModel.getNsrmc());
			editor.putString("swjgdm", qyxxModel.getSwjgdm());
		}
		// nsrdzdah receives djxh in both branches, although the "04" branch stored djxh itself as
		// "".
		editor.putString("nsrdzdah", qyxxModel.getDjxh());
		editor.putString("jsdm", qyxxModel.getSflx());

		editor.commit();
	}

	/**
	 * 从文件中获取用户信息
	 *
	 * @param context
	 * @return
	 */
	public static YhxxModel getYhxx(Context context) {
		// Fills only the name and taxpayer number; missing keys become "".
		YhxxModel yhxxModel = new YhxxModel();
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		yhxxModel.setNsrmc(preferences.getString("nsrmc", ""));
		yhxxModel.setNsrsbh(preferences.getString("nsrsbh", ""));
		return yhxxModel;
	}

	/**
	 * 获取nsrsbh
	 *
	 * @return
	 */
	public static String getNsrsbh(Context context) {
		// Returns the stored nsrsbh, which for individual accounts saved by updateQyxxNew is the
		// phone number.
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		return preferences.getString("nsrsbh", "");
	}

	/**
	 * 日期格式化
	 *
	 * @param date 日期
	 * @return
	 */
	public static String date2Str(final Date date) {
		// Formats with the default pattern "yyyy-MM-dd HH:mm:ss".
		return date2Str(date, null);
	}

	/**
	 * 日期格式化
	 *
	 * @param date       日期
	 * @param formatType 格式
	 * @return
	 */
	public static String date2Str(Date date, String formatType) {
		// A null date gives null; an empty or null pattern falls back to yyyy_MM_dd_HH_mm_ss.
		if (date == null)
			return null;
		return get(TextUtils.isEmpty(formatType) ? yyyy_MM_dd_HH_mm_ss : formatType).format(date);
	}

	private static SimpleDateFormat get(String pattern) {
		// Returns the cached formatter for the pattern, creating and storing it on first use; the
		// HashMap is not synchronized.
		SimpleDateFormat sdf = sdfs.get(pattern);
		if (sdf == null) {
			sdf = new SimpleDateFormat(pattern);
			sdfs.put(pattern, sdf);
		}
		return sdf;
	}

	/**
	 * <p>
	 * 四舍五入
	 * </p>
	 *
	 * @param v     数值
	 * @param scale 保留小数位数
	 * @return 四舍五入后的数值
	 */
	public static Double round(Double v, int scale) {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 is seen as "2.675" and rounds
		// HALF_UP to 2.68 at scale 2, not down to 2.67. A null v throws.
		BigDecimal b = BigDecimal.valueOf(v);
		return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 字符串转为数值并四舍五入保留两位小数，解析失败时返回0
	 *
	 * @param num
	 * @return
	 */
	public static Double bllwxs(String num) {
		// Unparsable text, null included, returns 0.0. Otherwise the value is rounded HALF_UP to
		// two places: "3.14159" gives 3.14 and "2.005" gives 2.01.
		Double number = 0.00;
		try {
			number = Double.parseDouble(num);
		} catch (Exception e) {
			e.printStackTrace();
			return number;
		}
		BigDecimal b = BigDecimal.valueOf(number);
		return b.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Count the bytes of a bitmap
	 * getByteCount() is available since API 12
	 *
	 * @param bitmap
	 * @return
	 */
	public static int bytesOf(final Bitmap bitmap) {
		// Both branches give the pixel buffer size: row stride times number of rows.
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		} else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}

	/**
	 * ByteArrayOutputStream.toByteArray() copies the whole inner byte array.
	 * Reading the inner byte array through reflection avoids that copy.
	 *
	 * @param os
	 * @return
	 */
	public static byte[] extract(ByteArrayOutputStream os) {
		// Returns ByteArrayOutputStream's internal buffer without copying it. That buffer is
		// usually longer than the data written, so callers must also use os.size(), as save does.
		// If reflection fails it falls back to toByteArray().
		try {
			final Class<?> clz = ByteArrayOutputStream.class;
			final Field fld = clz.getDeclaredField("buf");
			fld.setAccessible(true);
			Log.i("Utils", "extract byte array in class,directly!");
			return (byte[]) fld.get(os);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return os.toByteArray();
	}

	/**
	 * Use byte[] to save file
	 *
	 * @param file
	 * @param content
	 * @return
	 */
	public static boolean writeBytes(final File file, final byte[] content) {
		// Returns false for a null file or content, or when the file cannot be opened; writes the
		// whole array.
		if (file != null && content != null) {
			final OutputStream out = Util.bufferedOutput(file.getAbsolutePath());
			if (out != null) {
				try {
					out.write(content);
					out.flush();
					out.close();
					return true;
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(out);
				}
			}
		}
		return false;
	}

	/**
	 * Buffered {@link OutputStream}
	 *
	 * @param absolutePath
	 * @return
	 */
	public static OutputStream bufferedOutput(final String absolutePath) {
		// Returns null when the file cannot be opened, for example when its directory does not
		// exist.
		try {
			return new BufferedOutputStream(new FileOutputStream(absolutePath));
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前时间精确到秒
	 *
	 * @return
	 */
	public static String getDate() {
		// Current local time as 14 digits, from year down to second.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		return date;
	}

	/**
	 * Find File from native storage
	 *
	 * @param path
	 * @return
	 */
	public static File findFile(final String path) {
		// Null for an empty path or a path that does not exist.
		if (TextUtils.isEmpty(path))
			return null;

		final File target = new File(path);
		if (!target.exists())
			return null;

		return target;
	}

	/**
	 * Save bitmap instance to storage.
	 * 1,special fileName path is allowed.
	 * 2,file's extension must be provided.
	 *
	 * @param bmp
	 * @param fileName
	 * @return
	 */
	public static File save(final Bitmap bmp, final String fileName, final int quality) {
		// Rejects null or recycled bitmaps, empty names and non-positive quality up front.
		if (bmp == null || bmp.isRecycled() || TextUtils.isEmpty(fileName) || quality <= 0)
			return null;

		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

		// A "jpg" or "jpeg" extension, in any case, selects JPEG; every other extension, or none,
		// is written as PNG.
		final String suffix = suffixOf(fileName);
		if ("jpg".equals(suffix) || "jpeg".equals(suffix))
			format = Bitmap.CompressFormat.JPEG;

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(format, quality, out);

		final File target;
		boolean allowDelete = false;
		// A name starting with the separator is used as an absolute path; other names are resolved
		// through Dir.extras. Only those resolved files are deleted when writing fails.
		if (fileName.startsWith(File.separator)) {//Absolute Path
			Log.i("SaveBitmap", "This fileName is Absolute Path: " + fileName);
			target = new File(fileName);
		} else {
			target = Dir.extras(fileName);
			allowDelete = true;
		}
		final byte[] data = Util.extract(out);
		// out.size() bounds the write, because the array from extract can be longer than the
		// compressed data.
		if (!Util.writeBytes(target, data, out.size())) {
			if (allowDelete)
				target.delete();
			return null;
		}
		return target;
	}

	/**
	 * Examine filename's extension in the path
	 *
	 * @param absolutePath
	 * @return
	 */
	public static String suffixOf(final String absolutePath) {
		// Text after the last dot, lower-cased: "photo.JPG" gives "jpg"; null for an empty path or
		// one without a dot.
		if (TextUtils.isEmpty(absolutePath))
			return null;
		int pos = absolutePath.lastIndexOf(".");
		if (pos == -1)
			return null;
		return absolutePath.substring(pos + 1).toLowerCase();
	}

	/**
	 * Use byte[] to save file
	 *
	 * @param file
	 * @param content
	 * @param size
	 * @return
	 */
	public static boolean writeBytes(final File file, final byte[] content, final int size) {
		// Writes only the first size bytes of content; size must not exceed content.length.
		if (file != null && content != null) {
			final OutputStream out = Util.bufferedOutput(file.getAbsolutePath());
			if (out != null) {
				try {
					out.write(content, 0, size);
					out.flush();
					out.close();
					return true;
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeQuietly(out);
				}
			}
		}
		return false;
	}

	/**
	 * Sample ratio
	 *
	 * @param options
	 * @param wOrh
	 * @return
	 */
	public static int innerSampleSizeOf(final BitmapFactory.Options options, final int wOrh) {
		// Turns the ratio into the power of two used as inSampleSize: a 3000-pixel longest side
		// with wOrh 1000 gives ratio 3 and sample size 2.
		final double ratio = innerRatioOf(options, wOrh);
		return Util.getPowerOfTwoForSampleRatio(ratio);
	}

	/**
	 * Sample ratio
	 *
	 * @param options
	 * @param wOrh
	 * @return
	 */
	public static double innerRatioOf(final BitmapFactory.Options options, final int wOrh) {
		// Uses the longer side. vol / wOrh is integer division, so 4000 / 1000 gives 4 and 2500 /
		// 1000 gives 2. Images no larger than wOrh give 1.
		final int vol = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
		return vol > wOrh ? vol / wOrh : 1;
	}

	/**
	 * When you set {@linkplain android.graphics.BitmapFactory.Options#inSampleSize} with value other than power of 2.
	 * Android will chose the bottom nearest positive int which is power of 2 as the final value.
	 *
	 * @param sampleRatio
	 * @return
	 */
	public static int getPowerOfTwoForSampleRatio(final double sampleRatio) {
		// Floors the ratio and keeps its highest set bit: 5.7 gives 5, then 4. Ratios below 1
		// floor to 0, and that case returns 1.
		final int k = Integer.highestOneBit((int) Math.floor(sampleRatio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * Create bitmap instance
	 *
	 * @param absolutePath
	 * @param wOrh
	 * @return
	 */
	public static Bitmap optimize(final String absolutePath, final int wOrh) {
		// Decodes a file path without a Context, since FileStream ignores it.
		return optimize(null, new FileStream(absolutePath), wOrh);
	}

	/**
	 * Optimize the bitmap,avoid OOM
	 *
	 * @param context
	 * @param streamProvider
	 * @param wOrh
	 * @return
	 */
	public static Bitmap optimize(final Context context, final StreamProvider streamProvider, final int wOrh) {
		// Opens the source twice: the first pass only reads the image bounds and consumes its
		// stream, so a fresh stream from the provider is needed for the real decode.
		InputStream is;
		is = streamProvider.getStream(context);
		if (is == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inDither = true;
		BitmapFactory.decodeStream(is, null, options);
		IOUtils.closeQuietly(is);
		// Bounds of -1 mean the stream was not a decodable image, and null is returned before the
		// second open.
		if (options.outWidth == -1 || options.outHeight == -1) {
			Log.e("Optimizing", "Decode Image Size Error!!!"
					+ " Width:" + options.outWidth
					+ "," + "Height: " + options.outHeight);
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = Util.innerSampleSizeOf(options, wOrh);
		Log.d("Optimizing", "InSampleSize is: " + options.inSampleSize);
		is = streamProvider.getStream(context);
		Bitmap bitmap = null;
		// Running out of memory on decode is caught, and null is returned instead of crashing.
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(is);
		}
		return bitmap;
	}

	/**
	 * Buffered {@link InputStream}
	 *
	 * @param absolutePath
	 * @return
	 */
	public static InputStream bufferedInput(final String absolutePath) {
		// Returns null if the file cannot be opened, which makes optimize return null.
		try {
			return new BufferedInputStream(new FileInputStream(absolutePath));
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get bitmap instance by {@linkplain android.net.Uri} from native.
	 *
	 * @param context
	 * @param uri
	 * @param wOrh
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Bitmap getBitmapByUri(final Context context, final Uri uri, final int wOrh)
			throws FileNotFoundException, IOException {
		// Null context or uri gives null; otherwise the image is decoded from the content resolver
		// with sampling.
		if (context == null || uri == null)
			return null;
		return optimize(context, new UriStream(uri), wOrh);
	}

	/**
	 * 将字符串转换成二维码图片
	 *
	 * @param str    要转换的地址或字符串,可以是中文
	 */
	public static Bitmap str2Bitmap(String str, int wOrh) {
		// Returns a square QR code bitmap of side wOrh, or null when encoding fails.
		try {
			// 编码时指定大小
			Bitmap bitmap = EncodingHandler.createQRCode(str, wOrh);
			return bitmap;

		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens the uri through the given Context's content resolver each time getStream is called;
	 * returns null when the uri cannot be opened.
	 */
	private static class UriStream implements StreamProvider {
		private final Uri uri;

		UriStream(final Uri uri) {
			this.uri = uri;
		}

		@Override
		public InputStream getStream(final Context context) {
			try {
				return context.getContentResolver().openInputStream(uri);
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Opens a new buffered file stream on every call; the Context argument is ignored.
	 */
	private static class FileStream implements StreamProvider {
		private final String path;

		FileStream(final String path) {
			this.path = path;
		}

		@Override
		public InputStream getStream(final Context context) {
			return Util.bufferedInput(path);
		}

	}

	/**
	 * Source of a fresh InputStream on each call, which optimize relies on for its two decode
	 * passes.
	 */
	private interface StreamProvider {
		public InputStream getStream(final Context context);
	}

	/**
	 * 从本地读取yjdz
	 *
	 * @param context
	 * @return
	 */
	public static String getYjdz(Context context) {
		// Returns "" when "yjdz" was never stored.
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		return preferences.getString("yjdz", "");
	}

	/**
	 * 控制图片压缩大小
	 *
	 * @param path     图片路径
	 * @param fileDir  生成图的目录
	 * @param fileName 生成图的名字
	 * @return
	 */
	public static boolean ysTp(String path, String fileDir, String fileName) {
		// Decodes the image at reduced resolution, then lowers the JPEG quality in steps of 10
		// until the result is at most 500 KB, and writes it to fileDir/fileName. Returns true on
		// success and false on I/O errors.
		try {
			// 图片文件到流
			FileInputStream fis = new FileInputStream(path);
			// 新建文件
			File file2 = new File(fileDir, fileName);
			Bitmap image = null;

			// 创建位图，按1/10采样
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// An inSampleSize of 10 asks the decoder to shrink each side to about a tenth, which
			// sharply cuts memory before compression starts.
			decodeOptions.inSampleSize = 10;
			image = BitmapFactory.decodeStream(fis, null, decodeOptions);
			fis.close();

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, os);

			int options = 100;
			// The first pass recompresses at 100 and only then drops to 90, 80 and so on. Division
			// by 1024 truncates, so 500.9 KB counts as 500 and ends the loop.
			while (os.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
				os.reset(); // 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, options, os);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10
			}

			// The compressed bytes are already in os, so the bitmap can be released before the
			// file is written.
			if (image != null && !image.isRecycled()){
				// 回收图片所占的内存
				image.recycle();
				image = null;
				System.gc(); // 提醒系统及时回收
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(os.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			os.close();
			FileOutputStream fos = new FileOutputStream(file2);
			// Copies the compressed data to the file one byte at a time.
			int b = isBm.read();
			while (b != -1) {
				fos.write(b);
				b = isBm.read();
			}

			fos.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 按指定格式获取当前时间
	 *
	 * @return
	 */
	public static String getDate(String pattern) {
		// Formats the current local time with the given pattern; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
		String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		return date;
	}

	/**
	 * 当天日期为10的倍数时返回true
	 *
	 * @return
	 */
	public static boolean isSx() {
		// Takes the day of the month from the formatted date, so this is true on days 10, 20 and
		// 30.
		String[] result = getDate("yyyy-MM-dd").split("-");
		boolean flag = false;
		int sx = Integer.parseInt(result[2]);
		if (sx % 10 == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 在0.5s内再次点击不响应；
	 *
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		// synchronized keeps two threads from both passing the check. Only accepted clicks move
		// lastClickTime: taps at 0, 300 and 600 ms are accepted, rejected and accepted, because
		// 600 is measured from 0.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 使用私钥加密
	 */
	public static byte[] encryptByPrivateKey(String data, String key)
			throws Exception {
		// 实例化密钥工厂
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		// 初始化PKCS8EncodedKeySpec对象
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
				key.getBytes());
		// 产生私钥
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		// Uses RSA/ECB/PKCS1Padding; the key string's default-charset bytes are taken as the
		// PKCS#8 key encoding.
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		return cipher.doFinal(data.getBytes());
	}

	/**
	 * Like encryptByPrivateKey, but with an X.509 public key taken from the GBK bytes of the key
	 * string, from the "BC" provider; the data is also encoded as GBK.
	 */
	public static byte[] encryptByPublicKey(String data, String key) throws Exception {
		// 初始化X509EncodedKeySpec对象
		X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(
				key.getBytes("GBK"));
		// 产生公钥
		KeyFactory keyFactory = KeyFactory.getInstance(RSA,"BC");
		PublicKey publicKey = keyFactory.generatePublic(pkcs8KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data.getBytes("GBK"));
	}

	/**
	 * 使用公钥加密
	 */
	public static String rsaByPublicKey(String content, String keyStr) throws GeneralSecurityException {
		// The key string is Base64-decoded into X.509 bytes, and the ciphertext is returned
		// Base64-encoded. Content larger than DEFAULT_BUFFERSIZE bytes for a 2048-bit key makes
		// doFinal throw.
		byte[] decoded = org.kobjects.base64.Base64.decode(keyStr);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);

		KeyFactory keyFactory = KeyFactory.getInstance(RSA,"BC");

		PublicKey key = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] bytes = cipher.doFinal(content.getBytes());
		return org.kobjects.base64.Base64.encode(bytes);
	}

	public static final String RSA = "RSA";
	public static final int DEFAULT_KEY_SIZE = 2048;// 开发时只修改这里
	/**
	 * PKCS#1 v1.5 padding takes 11 bytes of each block, so a 2048-bit key (256 bytes) can encrypt
	 * at most 256 - 11 = 245 bytes per doFinal call.
	 */
	public static final int DEFAULT_BUFFERSIZE = (DEFAULT_KEY_SIZE / 8) - 11;// 自动算出
	public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

	/**
	 * 返回由大小写字母和数字组成的随机字符串。
	 *
	 * @param length 字符串长度
	 * @return 返回指定长度的字符串
	 */
	public static String getRandomString(int length) {
		// Draws each character uniformly from the 62 letters and digits with java.util.Random; a
		// length of 0 or less gives "".
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(62);// [0,62)
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * 返回时间戳。
	 *
	 * @param date 时间对象。
	 * @return 返回指定时间相对于GMT时间 1970年1月1日00时00分00秒的时间差，单位毫秒。
	 */
	public static Long getTimestamp(Date date) {
		// A null date gives 0; otherwise the epoch milliseconds.
		if (date == null)
			return Long.valueOf("0");
		return Long.valueOf(String.valueOf(date.getTime()));
	}

	/**
	 * 字节数组转换为输入流
	 *
	 * @param buf
	 *            要转换的字节数组
	 * @return 二进制流
	 *
	 */
	 public  static InputStream byte2InputStream(byte[] buf) {
	 // Wraps the array without copying it; later changes to buf show up in the stream.
	 return new ByteArrayInputStream(buf);
	 }

	/**
	 * 将字符串转换为二进制流
	 *
	 * @param str
	 * @return
	 */

	public static InputStream getStringStream(String str)
	{
		// Returns null for null, empty or whitespace-only text; otherwise a stream of the
		// default-charset bytes.
		if (str == null || str.trim().equals(""))
		{
			return null;
		}
		try
		{
			return new ByteArrayInputStream(str.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
		}

	/**
	 * Convert {@linkplain InputStream} to {@link Bitmap}
	 *
	 * @param is
	 * @param max
	 * @return
	 */
	public static Bitmap readInputStreamToBitmap(final InputStream is, final int max) {
		// Reading stops early only when the running total equals max exactly: with full 1024-byte
		// reads, max 2048 stops after two reads, while max 1500 never matches and reads to the
		// end.
		if (is == null)
			return null;
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			final byte[] tmp = new byte[1024];
			int len = is.read(tmp);
			int size = 0;
			while (len != -1) {
				size += len;
				bos.write(tmp, 0, len);
				if (max == size)
					break;
				len = is.read(tmp);
			}
			final byte[] data = bos.toByteArray();
			bos.close();
			// An empty stream returns null without calling the decoder.
			if (data.length != 0) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取字符串中汉字的个数
	 *
	 * @param s
	 * @return
	 */
	public static int cnCount(String s) {
		// Counts characters in the main CJK Unified Ideographs range U+4E00 to U+9FA5.
		int count = 0;
		Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher matcher = pattern.matcher(s);
		while (matcher.find()) {
			// The pattern has no capturing groups, so groupCount() is 0 and the inner loop adds
			// exactly one per match.
			for (int i = 0; i <= matcher.groupCount(); i++) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 保存登录时间
	 *
	 * @param context
	 */
	public static void saveLoginDate(Context context) {
		// Stores the current local time as yyyyMMddHHmmss under "time" in "ydbs_login_time";
		// isExit parses it with the same pattern.
		Date sj = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sj);
		long dateTime = calendar.getTime().getTime();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = formatter.format(dateTime);

		SharedPreferences preferences = context.getSharedPreferences("ydbs_login_time", Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("time", dateStr);
		editor.commit();
	}

	public static void isExit(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ydbs_login_time", Activity.MODE_PRIVATE);
		// "time" is the last login stamp and "exittime" the chosen timeout code; without a stored
		// login there is nothing to expire.
		String flag = preferences.getString("time", "");
		String time = preferences.getString("exittime", "");

		if (TextUtils.isEmpty(flag)) {
			return;
		}

		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		long cha;
		try {
			// 距上次登录的分钟数
			cha = (date.getTime() - formatter.parse(flag).getTime()) / (60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		// Maps each timeout code to a number of minutes, and anything else to 10. The comparison
		// is strictly greater: with "30ms", a login 31 minutes ago logs out and one 30 minutes ago
		// does not.
		if (time.equals("30ms")) {
			if (cha > 30) {
				exitLogin(context);
			}
		} else if (time.equals("60ms")) {
			if (cha > 60) {
				exitLogin(context);
			}
		} else if (time.equals("2hs")) {
			if (cha > 60 * 2) {
				exitLogin(context);
			}
		} else if (time.equals("6hs")) {
			if (cha > 60 * 6) {
				exitLogin(context);
			}
		} else if (time.equals("12hs")) {
			if (cha > 60 * 12) {
				exitLogin(context);
			}
		} else if (time.equals("24hs")) {
			if (cha > 60 * 24) {
				exitLogin(context);
			}
		} else {
			if (cha > 10) {
				exitLogin(context);
			}
		}
	}

	public static void exitLogin(Context context) {
		// Blanks the login fields in "ydbs_jbxx" and then in MyApplication. oldnsrsbh is written
		// while MyApplication.nsrsbh still holds the current number, so this write must stay ahead
		// of the in-memory reset below.
		Editor editor = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		editor.putString("login", "0");
		editor.putString("nsrmc", "");
		editor.putString("nsrsbh", "");
		editor.putString("newnsrsbh", "");
		editor.putString("nsrdzdah", "");
		editor.putString("swjgdm", "");
		editor.putString("swjgmc", "");
		editor.putString("swjgmcgr", "");
		editor.putString("swjgdmgr", "");
		editor.putString("sfz", "");
		editor.putString("jsdm", "");
		editor.putString("xm", "");
		editor.putString("jxh", "");
		editor.putString("sjh", "");
		editor.putString("mm", "");
		editor.putString("userid", "");
		editor.putString("djxh", "");
		editor.putBoolean("isSmrz", false);
		editor.putString("oldnsrsbh", MyApplication.nsrsbh);

		editor.commit();

		// The in-memory reset also clears swjgmc, swjgdmgr and both menu fields, and sets isLogin
		// to "0".
		MyApplication.isLogin = "0";
		MyApplication.nsrmc = "";
		MyApplication.nsrsbh = "";
		MyApplication.newnsrsbh = "";
		MyApplication.nsrdzdah = "";
		MyApplication.swjgdm = "";
		MyApplication.swjgmc = "";
		MyApplication.swjgdmgr = "";
		MyApplication.swjgmcgr = "";
		MyApplication.sfz = "";
		MyApplication.jsdm = "";
		MyApplication.xingm = "";
		MyApplication.jxh = "";
		MyApplication.sjh = "";
		MyApplication.mm = "";
		MyApplication.userid = "";
		MyApplication.djxh = "";
		MyApplication.isSmrz = false;
		MyApplication.menu_dt = "";
		MyApplication.menu_sy = "";
	}

	/**
	 * 判断是否第一次
	 *
	 * @param
	 */
	public static boolean isFirst(Context context) {
		// Defaults to true until saveFirst has stored false.
		SharedPreferences preferences = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE);
		return preferences.getBoolean("isfirst", true);
	}

	/**
	 * 保存不是第一次
	 *
	 * @param
	 */
	public static void saveFirst(Context context) {
		Editor editor = context.getSharedPreferences("ydbs_jbxx", Activity.MODE_PRIVATE).edit();
		editor.putBoolean("isfirst", false);
		editor.commit();
	}

	/**
	 * 时间戳转换为yyyy-MM-dd
	 *
	 * @param time
	 * @return
	 */
	public static String stampToDate(String time) {
		// time must be epoch milliseconds in decimal; non-numeric text throws
		// NumberFormatException. The result uses the local time zone.
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long lt = new Long(time);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 时间戳转换为yyyy-MM-dd HH:mm:ss
	 *
	 * @param time
	 * @return
	 */
	public static String stampToDateAndHms(String time) {
		// Same conversion as stampToDate with hours, minutes and seconds added; non-numeric input
		// throws.
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lt = new Long(time);
		Date date = new Date(lt);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 纳税人状态代码转换为纳税人状态名称
	 *
	 * @param code
	 * @return
	 */
	public static String nsrztCode2Str(String code) {
		// Looks up code in DmConstant.NSRZTDMS and returns the name at the same index of NSRZTMCS,
		// so the two arrays must stay aligned. An empty or unknown code gives "".
		String result = "";
		if (TextUtils.isEmpty(code)) {
			return result;
		}
		for (int i = 0; i < DmConstant.NSRZTDMS.length; i++) {
			if (code.equals(DmConstant.NSRZTDMS[i])) {
				result = DmConstant.NSRZTMCS[i];
			}
		}
		return result;
	}

	/**
	 * 数据转换
	 *
	 * @param sdz
	 * @return
	 */
	public static String ny2Str(String sdz) {
		// Maps "n"/"N" and "y"/"Y" to the no and yes labels; anything else, including empty, gives
		// "".
		String result = "";
		if (TextUtils.isEmpty(sdz)) {
			return result;
		}
		if (sdz.equals("n") || sdz.equals("N")) {
			result = "否";
		} else if (sdz.equals("y") || sdz.equals("Y")) {
			result = "是";
		}
		return result;

	}

	/**
	 * 纳税人类型代码转换为纳税人类型名称
	 *
	 * @param code
	 * @return
	 */
	public static String qylxCode2Str(String code) {
		// Unlike nsrztCode2Str, an empty or unknown code returns this default label instead of "".
		// The lookup uses DmConstant.QYLXDMS and QYLXMCS by shared index.
		String result = "非正常户";
		if (TextUtils.isEmpty(code)) {
			return result;
		}
		for (int i = 0; i < DmConstant.QYLXDMS.length; i++) {
			if (code.equals(DmConstant.QYLXDMS[i])) {
				result = DmConstant.QYLXMCS[i];
			}
		}
		return result;
	}

	/**
	 * 判断是否可用
	 *
	 * @return
	 */
	public static boolean doSwjgdm() {
		// True only for accounts with zhlx "g" whose swjgdm is empty or equal to the fixed code
		// below; a null swjgdm gives false. MyApplication.zhlx must not be null.
		boolean temp = false;
		if (MyApplication.zhlx.equals("g")) {
			if (MyApplication.swjgdm == null) {
				temp = false;
			} else if (MyApplication.swjgdm.equals("13300000000") || TextUtils.isEmpty(MyApplication.swjgdm)) {
				temp = true;
			}
		}
		return temp;
	}

	/**
	 * 获取ticket_h5
	 *
	 * @param arg
	 * @param arg1
	 * @return
	 */
	public static String addTicket(String arg, String arg1) {
		// Adds the "ticket=" prefix when missing and repeats the value as ticket1: arg "/page" and
		// arg1 "abc" give "/page?ticket=abc&ticket1=abc". The value copied to ticket1 ends at the
		// next "=", if there is one.
		if (!arg1.startsWith("ticket=")) {
			arg1 = "ticket=" + arg1;
		}
		String string = arg1.split("=")[1];
		if (arg.indexOf("?") == -1) {
			arg += "?" + arg1 + "&ticket1=" + string;
		} else {
			arg += "&" + arg1 + "&ticket1=" + string;
		}
		return arg;
	}

	/**
	 * 添加参数
	 *
	 * @param arg
	 * @param arg1
	 * @return
	 */
	public static String addParams(String arg, String arg1) {
		// Joins with "?" when arg has no query yet and with "&" otherwise: "/a" and "x=1" give
		// "/a?x=1", and "/a?y=2" and "x=1" give "/a?y=2&x=1".
		String result = "";
		if (arg.indexOf("?") == -1) {
			result = arg + "?" + arg1;
		} else {
			result = arg + "&" + arg1;
		}
		return result;
	}

	/**
	 * 对字符串进行Base64编码
	 *
	 * @param str
	 * @return
	 */
	public static String encodeBase64(String str) {
		// Uses the package's Base64 class on the default-charset bytes; a null argument is caught
		// and gives "".
		String result = "";
		try {
			result = Base64.encodeBytes(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 对字符串进行Base64解码
	 *
	 * @param sfz
	 * @return
	 */
	public static String decodeBase64(String sfz) {
		// Reverses encodeBase64; returns "" when sfz is null or not valid Base64.
		String result = "";
		try {
			byte[] bytes = Base64.decode(sfz);
			result = new String(Base64.decode(sfz), 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getRanDrawable() {
		// nextInt(30) already gives 0 to 29, so the % 30 changes nothing. Each of tb0 to tb29 is
		// equally likely and the default branch is never reached.
		Random random = new Random();
		int ranInt = random.nextInt(30) % 30;
		int temp = 0;
		switch (ranInt) {
			case 0:
				temp = R.drawable.tb0;
				break;
			case 1:
				temp = R.drawable.tb1;
				break;
			case 2:
				temp = R.drawable.tb2;
				break;
			case 3:
				temp = R.drawable.tb3;
				break;
			case 4:
				temp = R.drawable.tb4;
				break;
			case 5:
				temp = R.drawable.tb5;
				break;
			case 6:
				temp = R.drawable.tb6;
				break;
			case 7:
				temp = R.drawable.tb7;
				break;
			case 8:
				temp = R.drawable.tb8;
				break;
			case 9:
				temp = R.drawable.tb9;
				break;
			case 10:
				temp = R.drawable.tb10;
				break;
			case 11:
				temp = R.drawable.tb11;
				break;
			case 12:
				temp = R.drawable.tb12;
				break;
			case 13:
				temp = R.drawable.tb13;
				break;
			case 14:
				temp = R.drawable.tb14;
				break;
			case 15:
				temp = R.drawable.tb15;
				break;
			case 16:
				temp = R.drawable.tb16;
				break;
			case 17:
				temp = R.drawable.tb17;
				break;
			case 18:
				temp = R.drawable.tb18;
				break;
			case 19:
				temp = R.drawable.tb19;
				break;
			case 20:
				temp = R.drawable.tb20;
				break;
			case 21:
				temp = R.drawable.tb21;
				break;
			case 22:
				temp = R.drawable.tb22;
				break;
			case 23:
				temp = R.drawable.tb23;
				break;
			case 24:
				temp = R.drawable.tb24;
				break;
			case 25:
				temp = R.drawable.tb25;
				break;
			case 26:
				temp = R.drawable.tb26;
				break;
			case 27:
				temp = R.drawable.tb27;
				break;
			case 28:
				temp = R.drawable.tb28;
				break;
			case 29:
				temp = R.drawable.tb29;
				break;
			default:
				break;
		}

		return temp;
	}


	/**
	 * 根据名字获取drawable
	 *
	 * @param name
	 * @return
	 */
	public static int getDrawable(String name) {
		// Maps a menu icon name to its drawable id and falls back to zj_more29 for unknown names;
		// a null name throws NullPointerException in the string switch.
		int result = R.drawable.zj_more29;
		switch (name) {
			case "zj_wybs":
				result = R.drawable.zj_wybs;
				break;
			case "zj_wyzx":
				result = R.drawable.zj_wyzx;
				break;
			case "zj_wyyy":
				result = R.drawable.zj_wyyy;
				break;
			case "zj_wdcx":
				result = R.drawable.zj_wdcx;
				break;

			case "zj_jfzm":
				result = R.drawable.zj_jfzm;
				break;
			case "zj_zmkj":
				result = R.drawable.zj_zmkj;
				break;
			case "zj_dkfp":
				result = R.drawable.zj_dkfp;
				break;
			case "zj_fply":
				result = R.drawable.zj_fply;
				break;

			case "zj_xxbg":
				result = R.drawable.zj_xxbg;
				break;
			case "zj_wdxx":
				result = R.drawable.zj_wdxx;
				break;
			case "zj_wddb":
				result = R.drawable.zj_wddb;
				break;
			case "zj_more":
				result = R.drawable.zj_more;
				break;

			case "zj_yssb":
				result = R.drawable.zj_yssb;
				break;
			case "zj_gszm":
				result = R.drawable.zj_grzm;
				break;
			case "zj_sbfjn":
				result = R.drawable.zj_sbfjn;
				break;
			case "zj_yjlsb":
				result = R.drawable.zj_yjlsb;
				break;
			case "zj_cgs":
				result = R.drawable.zj_cgs;
				break;

			case "zj_more0":
				result = R.drawable.zj_more0;
				break;
			case "zj_more1":
				result = R.drawable.zj_more1;
				break;
			case "zj_more2":
				result = R.drawable.zj_more2;
				break;
			case "zj_more3":
				result = R.drawable.zj_more3;
				break;
			case "zj_more4":
				result = R.drawable.zj_more4;
				break;
			case "zj_more5":
				result = R.drawable.zj_more5;
				break;
			case "zj_more6":
				result = R.drawable.zj_more6;
				break;
			case "zj_more7":
				result = R.drawable.zj_more7;
				break;
			case "zj_more8":
				result = R.drawable.zj_more8;
				break;
			case "zj_more9":
				result = R.drawable.zj_more9;
				break;
			case "zj_more10":
				result = R.drawable.zj_more10;
				break;
			case "zj_more11":
				result = R.drawable.zj_more11;
				break;
			case "zj_more12":
				result = R.drawable.zj_more12;
				break;
			case "zj_more13":
				result = R.drawable.zj_more13;
				break;
			case "zj_more14":
				result = R.drawable.zj_more14;
				break;
			case "zj_more15":
				result = R.drawable.zj_more15;
				break;
			case "zj_more16":
				result = R.drawable.zj_more16;
				break;
			case "zj_more17":
				result = R.drawable.zj_more17;
				break;
			case "zj_more18":
				result = R.drawable.zj_more18;
				break;
			case "zj_more19":
				result = R.drawable.zj_more19;
				break;
			case "zj_more20":
				result = R.drawable.zj_more20;
				break;
			case "zj_more21":
				result = R.drawable.zj_more21;
				break;
			case "zj_more22":
				result = R.drawable.zj_more22;
				break;
			case "zj_more23":
				result = R.drawable.zj_more23;
				break;
			case "zj_more24":
				result = R.drawable.zj_more24;
				break;
			case "zj_more25":
				result = R.drawable.zj_more25;
				break;
			case "zj_more26":
				result = R.drawable.zj_more26;
				break;
			case "zj_more27":
				result = R.drawable.zj_more27;
				break;
			case "zj_more28":
				result = R.drawable.zj_more28;
				break;
		}

		return result;
	}

	/**
	 * 始终返回null
	 * @param properties
	 * @param outPutPath
	 * @return
	 */
	public static String Unzp(String properties, String outPutPath) {

		return null;
	}

}
