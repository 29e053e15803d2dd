/*
 * Shrinks a picture before upload. It reads the picture's size, picks a power-of-two sample so the
 * long side fits the limit, decodes at that sample and writes a JPEG into the app's image/upload/
 * directory.
 */
package com.selroria.baseapp.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selroria.baseapp.util.FileManageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片。
 */
public class BitmapUtil {

	/**
	 * 把图片压成 JPEG 写到 image/upload/ 下，返回新文件。type 1：长边不超过 1280、质量 80；
	 * type 2（多张一起传）：长边不超过 800、质量 70。
	 *
	 * @throws FileNotFoundException 图片不存在或解不开
	 */
	public static File compressBmpToFile(int type, String path) throws FileNotFoundException {
		int maxSide = type == 2 ? 800 : 1280;
		int quality = type == 2 ? 70 : 80;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Integer halving: a 4000x3000 photo with limit 1280 tries 4000, 2000, then 1000, so
		// sample is 4 and the decode is about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file ends here, before any output file is created.
		if (bmp == null) {
			throw new FileNotFoundException("cannot decode " + path);
		}
		// The millisecond prefix keeps repeated compressions of the same source apart, e.g.
		// "1500000000000_a.png.jpg".
		File file = new File(FileManageUtil.findByFileDirName("image/upload/").getPath(),
				System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		bmp.recycle();
		return file;
	}
}
