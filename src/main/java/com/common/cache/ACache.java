/*
 * Stores one value per key as a file in a named folder under the app's cache directory. The get
 * method hands out one shared instance per absolute folder path, kept in a static map. Strings are
 * written as raw UTF-8 bytes by write, and other values go through an ObjectOutputStream.
 * getAsObject reads the whole file with read and uses its first two bytes to tell the two kinds
 * apart; getAsString and getAsBoolean build on it. Instance methods lock the instance, so calls on
 * one folder do not interleave within the process. I/O failures are printed or become null or
 * false rather than thrown.
 */
package com.common.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: 文件缓存，每个key一个文件，放在应用缓存目录下</p>
 * Strings are kept as UTF-8 text and other values as serialized objects, so the values outlive
 * the process. Either kind can be read back with getAsString or getAsObject. One instance exists
 * per cache directory.
 */
public class ACache {

    /**
     * 默认缓存目录名
     */
    private static final String DEFAULT_NAME = "ACache";
    private static final String CHARSET = "UTF-8";
    /**
     * Keyed by absolute folder path and guarded by locking the map itself in get. Only get touches
     * the map and it never removes entries, so each instance lives as long as the process.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    /**
     * The folder is created lazily: mkdirs runs before each write. Reads, clear and getCacheSize
     * work without it, because listFiles then gives null and they behave as if the cache were
     * empty.
     */
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * @param cacheName 缓存目录名，如 "dlg_data"
     */
    public static ACache get(Context context, String cacheName) {
        // The same cacheName always resolves to the same folder, so every call with it shares one
        // instance and one lock.
        File dir = new File(context.getCacheDir(), cacheName);
        synchronized (sInstances) {
            ACache cache = sInstances.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                sInstances.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存String，value为null时删除该key
     */
    public synchronized void put(String key, String value) {
        // A null value deletes the file instead of storing anything, so a later read of the key
        // gives null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // The bytes carry no type marker; getAsObject reads them as text because they lack the
            // serialization header.
            write(key, value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存Serializable对象(Boolean、集合、bean)，value为null时删除该key
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream out = null;
        try {
            // FileOutputStream fails when the folder is missing, so it is created first.
            // ObjectOutputStream writes its header on construction, so a failure inside
            // writeObject can leave a file that getAsObject later reads back as null.
            mCacheDir.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取String，没有时返回null。A value saved as an object gives its String.valueOf.
     */
    public synchronized String getAsString(String key) {
        Object value = getAsObject(key);
        // Example: an Integer 5 stored with put comes back as "5", while a stored String is
        // returned by cast without conversion.
        return value == null || value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * 读取对象，没有或读不出时返回null。A value saved as a String comes back as that String.
     */
    public synchronized Object getAsObject(String key) {
        // Null here covers both a missing file and a read error.
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // Serialized objects start with the stream magic 0xACED, which no UTF-8 text starts with.
        if (data.length >= 2 && (data[0] & 0xff) == 0xAC && (data[1] & 0xff) == 0xED) {
            // Any failure while deserializing returns null instead of throwing, such as a
            // truncated file or a class that cannot be loaded.
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new ByteArrayInputStream(data));
                return in.readObject();
            } catch (Exception e) {
                return null;
            } finally {
                close(in);
            }
        }
        try {
            // Bytes without the header are decoded as UTF-8, so an empty file gives "" here, not
            // null.
            return new String(data, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 读取Boolean，没有时为false。A String value counts when it is "true".
     */
    public synchronized boolean getAsBoolean(String key) {
        // Example: put(key, true) reads back true. put(key, "TRUE") also gives true, since
        // parseBoolean ignores case. Anything else, including a missing key, gives false.
        Object value = getAsObject(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    public synchronized boolean remove(String key) {
        // Returns false when the file did not exist or could not be deleted.
        return file(key).delete();
    }

    /**
     * 清空该目录下所有缓存
     */
    public synchronized void clear() {
        // Each file in the folder is deleted but the folder itself is kept; a missing folder makes
        // this do nothing.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 缓存占用的字节数
     */
    public synchronized long getCacheSize() {
        // Only file lengths are summed, not the folder's own size; a missing folder gives 0.
        long size = 0;
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private File file(String key) {
        try {
            // Encoding keeps any key a valid file name without two keys sharing a file.
            return new File(mCacheDir, URLEncoder.encode(key, CHARSET));
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private void write(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            mCacheDir.mkdirs();
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length is read once up front. The loop keeps reading because a single read
            // call may return fewer bytes than asked for.
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are only printed, so the finally blocks that call this never throw from here.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
