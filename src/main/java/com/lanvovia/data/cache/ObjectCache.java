package com.lanvovia.data.cache;

import java.util.List;

import rx.Observable;

/**
 * Keeps the answers the network sources received, keyed by URL + JSON(params), so the disk sources
 * can give them back. The type of what get and getList emit comes from the caller: a wrapper class
 * such as JsonResponse and the class of its payload, because generic types are erased at runtime.
 */
public interface ObjectCache {

    /** Stores the object under the key, replacing what was there. */
    void put(Object object, String key);

    boolean isCached(String key);

    /**
     * The object stored under the key, rebuilt as wrapperClass around dataClass; a list payload
     * becomes a List of dataClass. Emits nothing when the key is not cached.
     */
    <T> Observable<T> get(String key, Class<?> wrapperClass, Class<?> dataClass);

    /** Same as get; the payload's shape in the stored answer decides between list and single. */
    <T> Observable<T> getList(String key, Class<?> wrapperClass, Class<?> dataClass);

    /** A bare list stored under the key, its items rebuilt as itemClass. */
    <T> Observable<List<T>> getList(String key, Class<T> itemClass);
}
