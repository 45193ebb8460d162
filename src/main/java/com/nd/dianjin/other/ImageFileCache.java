/*
 * Disk cache for bitmaps, keyed by the last segment of their url plus a .macache suffix. Files go
 * under dianjin/imgCache on mounted external storage, otherwise under the app cache directory.
 * Construction trims the directory, successful reads touch the file, and trimming deletes the
 * oldest files first, so recently read images survive longest. PNG writes are skipped when mounted
 * external storage has 10 MB or less free.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
	/**
	 * One mebibyte, 1,048,576 bytes, used for both the size limit and the free-space math.
	 */
	private int unitBytes = 1024 * 1024;

	private Context context;

	public ImageFileCache(Context context) {
		this.context = context;
		trimCache(getCacheDirectory());
	}

	// 从缓存文件中得到bitmap
	public Bitmap getBitmap(String url) {
		String filePath = getCacheDirectory() + "/" + toCacheFileName(url);
		File file = new File(filePath);
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null) {
				// A file that no longer decodes is deleted so that a later save can rewrite it.
				file.delete();
			} else {
				// 修改文件最后一次修改的时间，帮助后续清理
				FileUtils.touchFile(filePath);
			}
		}
		return bitmap;
	}

	// 将 bitmap 写到缓存文件中去
	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		if (isExternalStorageMounted()) {
			if (10 < getFreeSpaceMb()) {
				this.writeBitmapToFile(bitmap, url);
			}
		} else {
			// Without mounted external storage the file goes to the app cache directory, and no
			// free-space check is made.
			this.writeBitmapToFile(bitmap, url);
		}
	}

	// 写bitmap 到缓存文件中去
	private void writeBitmapToFile(Bitmap bitmap, String url) {
		String fileName = toCacheFileName(url);
		// 把bitmap 存到sdcard中去
		String path = getCacheDirectory();
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File pic = new File(path + "/" + fileName);
		Logger.debug("file1", "file path" + pic.getAbsolutePath());
		try {
			if (!pic.exists()) {
				// 文件不存在，先创建该文件
				pic.createNewFile();
			}
			OutputStream outStream = new FileOutputStream(pic);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				// Closed in finally so the stream is released even when compress or flush throws.
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			Logger.info("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Logger.info("ImageFileCache", "IOException");
		}
	}

	/**
	 * 清理缓存文件夹：缓存文件超过 10MB 或剩余空间不足 10MB 时，
	 * 按修改时间删除最旧的约 40% 文件
	 */
	private boolean trimCache(String path) {
		// 创建父目录
		File dir = new File(path);
		File[] localFiles = dir.listFiles();
		// 判断文件夹是否为空以及sdcard是否插入
		if (localFiles != null && localFiles.length > 0
				&& this.isExternalStorageMounted()) {
			// Only .macache files count towards the total size.
			int size = 0;
			for (int i = 0; i < localFiles.length; i++) {

				if (localFiles[i].getName().contains(".macache")) {
					size += localFiles[i].length();
				}
			}
			// (20 / 20) is integer 1, so the limit is 10,485,760 bytes.
			if (size > (20 / 20) * unitBytes * 10
					|| 10 > getFreeSpaceMb()) {
				// With 10 entries this gives (int)(4 + 1) = 5. After sorting oldest first, each of
				// those 5 is deleted only if it is a .macache file.
				int removeCount = (int) (0.4 * localFiles.length + 1);
				Arrays.sort(localFiles, new FileAgeComparator());
				for (int i = 0; i < removeCount; i++) {
					if (localFiles[i].getName().contains(".macache")) {
						localFiles[i].delete();
					}
				}
			}
			// Returns false while free space is still 10 MB or less. An empty or unreadable
			// directory, or unmounted storage, returns true.
			if (getFreeSpaceMb() <= 10) {
				return false;
			}
		}
		return true;
	}

	// 根据url生成文件名
	private String toCacheFileName(String url) {
		// Two urls with the same last segment share one file; ".../a/logo.png" and
		// ".../b/logo.png" both map to "logo.png.macache".
		String[] strs = url.split("/");
		return strs[strs.length - 1] + ".macache";
	}

	// sd card 剩余容量(Mb)
	private int getFreeSpaceMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// For example, 2,000 free blocks of 4,096 bytes is 8,192,000 bytes, about 7.8 MB, which
		// truncates to 7.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / unitBytes;
		return (int) sdFreeMB;
	}

	// 获取缓存文件目录
	public String getCacheDirectory() {
		String cacheDirectory = "";
		if (getExternalRoot().equals("")) {
			cacheDirectory = context.getCacheDir() + "/dianjin/imgCache";
		} else {
			cacheDirectory = getExternalRoot()
					+ "/" +"dianjin/imgCache";
		}
		return cacheDirectory;
	}

	// 判断 sdcard 是否可用 可用的话缓存到sdcard上
	private boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? true : false;
	}

	private String getExternalRoot() {
		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return "";
		}
	}

	/**
	 * Raw comparator that trimCache uses to put the oldest files first.
	 */
	class FileAgeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			File file1 = (File) o1;
			File file2 = (File) o2;

			// 按最后修改时间进行升序排列
			return compareByModified(file1, file2);
		}

		private FileAgeComparator() {
		}

		public int compareByModified(File file1, File file2) {

			if (file1.lastModified() > file2.lastModified())
				return 1;
			else if (file1.lastModified() == file2.lastModified())
				return 0;
			else
				return -1;

		}
	}
}
