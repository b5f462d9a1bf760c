/*
 * Stores each Serializable value in its own file, named by the MD5 hex of its key. Each file holds
 * an 8-byte expiry time in epoch milliseconds (or -1), followed by a Java serialization stream.
 * One shared instance is kept per cache directory. put, getAsObject and clear lock on that
 * instance, so within this process a read never sees a file that another thread is half-way
 * through writing. Expired entries are removed lazily, only when they are read.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存: 每个 key 一个文件 (在应用缓存目录的 ACache 下), 内容是过期时间加序列化的对象。
 * 读取时过期、不存在或读不出的都返回 null。
 */
public class ACache {

	private static ACache mInstance;

	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		// A new instance replaces the held one when its directory no longer matches this context's
		// cache directory.
		if (mInstance == null || !mInstance.mCacheDir.equals(dir)) {
			mInstance = new ACache(dir);
		}
		return mInstance;
	}

	/** 保存, 不过期 */
	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * 保存
	 * @param saveTime 保存时间, 单位秒; 小于 0 表示不过期
	 */
	public synchronized void put(String key, Serializable value, int saveTime) {
		// Multiplying by 1000L keeps the arithmetic in long range. Putting with 60 seconds at
		// 1,000,000 ms stores 1,060,000, and a saveTime of 0 expires as soon as the clock moves
		// past the store time.
		long expire = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeLong(expire);
			ObjectOutputStream oos = new ObjectOutputStream(dos);
			oos.writeObject(value);
			oos.close();
			// The directory is created again here in case it was removed after construction.
			mCacheDir.mkdirs();
			FileOutputStream fos = new FileOutputStream(fileOf(key));
			fos.write(bos.toByteArray());
			fos.close();
		} catch (Exception e) {
			IQDIILog.e("ACache", "put " + key + " : " + e);
		}
	}

	public synchronized Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			// read may return fewer bytes than asked for, so the loop continues until the buffer
			// is full or the stream ends.
			while (off < data.length && (n = fis.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			fis.close();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			long expire = dis.readLong();
			// -1 never expires, and an expired file is deleted. Any read, format or class error
			// falls into the catch below and yields null.
			if (expire >= 0 && System.currentTimeMillis() > expire) {
				file.delete();
				return null;
			}
			ObjectInputStream ois = new ObjectInputStream(dis);
			Object value = ois.readObject();
			ois.close();
			return value;
		} catch (Exception e) {
			IQDIILog.e("ACache", "get " + key + " : " + e);
			return null;
		}
	}

	/** 缓存占用的字节数 */
	public float getSize() {
		float size = 0;
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	public synchronized void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private File fileOf(String key) {
		// Hashing the key means any key string maps to a fixed-length hex file name inside the
		// cache directory.
		return new File(mCacheDir, MD5.getMD5(key));
	}
}
