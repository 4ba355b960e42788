/*
 * Picks an OddJobInteractor for a cache key, either OddJobDiaskSource or OddJobSource. Both are
 * built on the one ObjectCache this factory holds.
 */
package com.lanvovia.data.oddjob.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.oddjob.OddJobDiaskSource;
import com.lanvovia.data.oddjob.OddJobSource;
import com.lanvovia.data.oddjob.interactor.OddJobInteractor;

/**
 * 按缓存键选择 OddJobInteractor: 取缓存时用 OddJobDiaskSource, 否则用 OddJobSource.
 */
public class OddFactory {

    private Context context;
    private ObjectCache objectCache;

    /**
     * Builds its own ObjectCacheImpl from the same context.
     */
    public OddFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    public OddFactory(Context context, ObjectCacheImpl objectCache) {
        // A null context or cache is rejected at once, so later calls need no null checks on
        // either field.
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }

        this.context = context;
        this.objectCache = objectCache;
    }


    /**
     * preferNetwork 为 true 时只在没有网络且已缓存时取缓存; 为 false 时有缓存就取缓存.
     */
    public OddJobInteractor createOddData(String key, boolean preferNetwork) {
        OddJobInteractor dataInteractor = null;
        // With preferNetwork true, the cache is used only when the network is down and the key is
        // cached. For example, being online with a cached key still yields OddJobSource.
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)) {
                if (this.objectCache.isCached(key)) {
                    dataInteractor = new OddJobDiaskSource(objectCache);
                }
            }

        } else if (this.objectCache.isCached(key)) {
            dataInteractor = new OddJobDiaskSource(objectCache);
        }
        // If no cached source was chosen under either flag, the code falls back to OddJobSource.
        if (dataInteractor == null) {
            dataInteractor = createOddStore();
        }

        return dataInteractor;
    }

    //网络数据源
    private OddJobInteractor createOddStore() {
        return new OddJobSource(objectCache);
    }
}
