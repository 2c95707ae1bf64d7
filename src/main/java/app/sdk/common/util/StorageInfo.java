/*
 * Storage helpers that report free space in bytes or megabytes and check whether external storage
 * is mounted and writable. Every free-space figure comes from StatFs through getAvailableBytes and
 * is divided by 1024 × 1024 for megabytes. The boolean checks use strict comparisons, so equal
 * values count as not enough.
 */
package app.sdk.common.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class StorageInfo {
	/**
	 * Used only as plain megabyte counts when passed to isExternalWritableBelow.
	 */
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;

	/**
	 * Returns true only when external storage is mounted, writable, and has more free megabytes
	 * than the argument. For example, an argument of 50 with 49.5 MB free gives false.
	 */
	public static boolean isExternalWritableBelow(int needSpaceLevel){//小于
		File external = Environment.getExternalStorageDirectory();
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)
				&& external.canWrite()) {
			//外存目录可写
			if (needSpaceLevel<getExternalStorageFreeMb()){

				return true;
			}else {

				return false;
			}
		}else {

			return false;
		}

	}
	
	/**
	 * Gives the same result as isExternalWritableBelow, using isExternalWritable and
	 * getExternalFreeMb.
	 */
	public static boolean isExternalWritableUnder(int needSpaceM){//小于
		if (isExternalWritable()) {
			if (needSpaceM>=getExternalFreeMb()){
				return false;
			}else{
				return true;
			}
		} else {
			return false;
		}

	}
	
	/**
	 * True only when free space in the internal files directory is strictly greater than the given
	 * megabytes.
	 */
	public static boolean isInternalFreeAbove(int needSpaceM){//大于
		if (getInternalFreeMb()>needSpaceM){
			return true;
		}
		return false;
	}
	
	public static boolean isInternalFreeAboveMb(int needSpaceMb){
		if (getInternalFreeSpaceMb()>needSpaceMb){
			return true;
		}
		return false;
	}

	public static String getCacheDirPath() {//缓存地址
		return Utils.getApp().getCacheDir().getAbsolutePath();
	}

	public static String getExternalStoragePath() {
		File external = Environment.getExternalStorageDirectory();
		String path;

		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 外存存在
			path = external.getAbsolutePath();
		} else {
			// 不存在
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return path;
	}

	public static double getExternalStorageFreeMb() {
		String path = getExternalStoragePath();
		return getAvailableMegabytesOf(path);
	}

	/**
	 * Parent of the app's files directory, used by AppDirs as the base for its internal folder.
	 */
	public static String getDataParentPath() {//data//data//该应用包名
		return Utils.getApp().getFilesDir().getParent();
	}

	public static String getInternalFilesPath() {
		return Utils.getApp().getFilesDir().getAbsolutePath();
	}

	public static double getInternalFreeMb() {
		String path = getInternalFilesPath();
		return getAvailableMegabytesOf(path);
	}

	public static double getInternalFreeSpaceMb() {
		return getAvailableMegabytes(getInternalFilesPath());
	}

	public static boolean isExternalWritable() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			if (!file.canWrite()) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public static long getExternalFreeBytes() {
		return getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	/**
	 * True only when storage is writable and free bytes are strictly greater than needBytes.
	 */
	public static boolean isExternalFreeBelowBytes(long needBytes) {
		if (isExternalWritable()) {
			if (needBytes < getExternalFreeBytes())
				return true;
		}
		return false;
	}

	public static double getExternalFreeMb() {
		return getAvailableMegabytes(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	private static double getAvailableMegabytes(String path) {
		return getAvailableBytes(path) / (1024.0 * 1024);
	}

	private static double getAvailableMegabytesOf(String path) {
		return getAvailableBytes(path) / (1024.0 * 1024);
	}

	@SuppressWarnings("deprecation")
	private static long getAvailableBytes(String path) {
		StatFs stat = new StatFs(path);
		long blockSize;
		long availableBlocks;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		} else {
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		return availableBlocks * blockSize;
	}
}
