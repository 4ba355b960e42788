/*
 * Stores response objects for the disk sources in two layers: a map in memory and a JSON file per
 * key on disk. put writes both layers. isCached, get and getList look in memory first and then on
 * disk, where read loads the text and the get callables turn it into the caller's classes. load
 * wraps each lookup in Observable.defer, so nothing is read until something subscribes. file maps
 * a key to its file name for every method that touches the disk.
 */
package com.lanvovia.data.cache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func0;

/**
 * Holds each object in memory, as it was put, and as JSON text in a file under the app's cache
 * directory (object_cache/, named by the key's MD5), so another instance or a later run can read
 * it back. A memory hit gives the same object; a disk hit parses the text into the types the
 * caller names. A failed disk write is only printed: the memory copy still serves.
 */
public class ObjectCacheImpl implements ObjectCache {

    private final File dir;
    /**
     * A ConcurrentHashMap rejects null keys and values, which is why put drops a null object or
     * key.
     */
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    public ObjectCacheImpl(Context context) {
        this.dir = new File(context.getCacheDir(), "object_cache");
    }

    @Override
    public void put(Object object, String key) {
        if (object == null || key == null) {
            return;
        }
        memory.put(key, object);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // DisableCircularReferenceDetect writes an object that appears twice in full instead
            // of as a $ref, so the file reads back without reference resolution.
            byte[] text = JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCached(String key) {
        // A file counts as cached even if its text cannot be parsed; get then emits an error
        // rather than nothing.
        return key != null && (memory.containsKey(key) || file(key).isFile());
    }

    @Override
    public <T> Observable<T> get(final String key, final Class<?> wrapperClass, final Class<?> dataClass) {
        return load(key, new Callable<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T call() throws Exception {
                String text = read(key);
                if (text == null) {
                    return null;
                }
                Object parsed = JSON.parse(text);
                // A top-level array is parsed as a List of dataClass, and wrapperClass is ignored.
                if (parsed instanceof JSONArray) {
                    return (T) JSON.parseArray(text, dataClass);
                }
                // A wrapper without exactly one type parameter, or text that is not an object, is
                // parsed as the raw wrapperClass, with no payload type given.
                if (wrapperClass.getTypeParameters().length != 1 || !(parsed instanceof JSONObject)) {
                    return (T) JSON.parseObject(text, wrapperClass);
                }
                // The payload sits in "data" or in "body.data"; a list there is read as a List.
                JSONObject root = (JSONObject) parsed;
                Object data = root.get("data");
                if (data == null && root.get("body") instanceof JSONObject) {
                    data = root.getJSONObject("body").get("data");
                }
                // For example, JsonResponse with dataClass SysBannerBean is read as
                // JsonResponse<List<SysBannerBean>> when the text has "data":[{...},{...}], and as
                // JsonResponse<SysBannerBean> when it has "data":{...} or no data at all.
                Type dataType = data instanceof JSONArray
                        ? new ParameterizedTypeImpl(new Type[]{dataClass}, null, List.class)
                        : dataClass;
                return JSON.parseObject(text, new ParameterizedTypeImpl(new Type[]{dataType}, null, wrapperClass));
            }
        });
    }

    @Override
    public <T> Observable<T> getList(String key, Class<?> wrapperClass, Class<?> dataClass) {
        return get(key, wrapperClass, dataClass);
    }

    @Override
    public <T> Observable<List<T>> getList(final String key, final Class<T> itemClass) {
        return load(key, new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                String text = read(key);
                return text == null ? null : JSON.parseArray(text, itemClass);
            }
        });
    }

    /** Memory first, then disk; emits nothing when neither holds the key. */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> load(final String key, final Callable<T> fromDisk) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                Object cached = memory.get(key);
                if (cached != null) {
                    // A memory hit is the object exactly as it was put, whatever classes the
                    // caller names, and it is cast without a check.
                    return Observable.just((T) cached);
                }
                try {
                    T value = fromDisk.call();
                    // A missing file gives an empty Observable that completes without a value; a
                    // read or parse failure becomes onError.
                    return value == null ? Observable.<T>empty() : Observable.just(value);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private String read(String key) throws IOException {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // One read may return fewer bytes than asked for, so the loop runs until the array is
            // full or read reports end of stream.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, with negative
                // bytes treated as unsigned, so byte -1 becomes ff and every name has 32
                // characters.
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
