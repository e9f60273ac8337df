/*
 * Copies a bundled asset to the root of external storage, and compares such a copy with the asset
 * by SHA-256 digest. Both stream in 8 KB chunks, so neither reads a whole file into memory.
 */
package com.weldania.smsdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * assets 中文件的工具
 */
public class AssertUtils {

	/**
	 * 把 assets 中的文件复制到外部存储根目录（安装微信支付插件时在那里查找）
	 */
	public static void copyAssets(Context context, String name) {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			// If the copy fails, the partial file is deleted. The delete also runs when the asset
			// cannot be opened, which removes any older file with that name.
			LogUtils.e("复制" + name + "失败：" + e);
			file.delete();
		}
	}

	/**
	 * 外部存储中的文件与 assets 中的同名文件内容一致时返回 true（别的应用可能已替换它）
	 */
	public static boolean isSameAsAsset(Context context, File file, String name) {
		try (InputStream asset = context.getAssets().open(name);
				InputStream in = new FileInputStream(file)) {
			// Equal digests mean equal content. Any error, including a missing file or asset,
			// returns false.
			return MessageDigest.isEqual(sha256(asset), sha256(in));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] sha256(InputStream in) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			digest.update(buffer, 0, n);
		}
		return digest.digest();
	}
}
