package com.lanvovia.data.home.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.home.HomeDiaskSource;
import com.lanvovia.data.home.HomeSource;
import com.lanvovia.data.home.interactor.HomeInteractor;

/**
 * Picks the HomeInteractor for a cache key: HomeDiaskSource when the cached copy is used,
 * otherwise HomeSource.
 */
public class HomeFactory {

    private Context context;
    private ObjectCache objectCache;

    public HomeFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required. A null context or cache fails here, not on first use.
     */
    public HomeFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }

        this.context = context;
        this.objectCache = objectCache;
    }


    public HomeInteractor createHomeData(String key) {
        return createHomeData(key, false);

    }

    /**
     * With preferNetwork set, the cached copy is taken only when the network is unavailable and the
     * key is cached. Without it, any cache hit is taken.
     */
    public HomeInteractor createHomeData(String key, boolean preferNetwork) {
        HomeInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)) {
                if (this.objectCache.isCached(key)) {
                    dataInteractor = new HomeDiaskSource(objectCache);
                }
            }

        } else if (this.objectCache.isCached(key)) {
            dataInteractor = new HomeDiaskSource(objectCache);
        }
        if (dataInteractor == null) {
            dataInteractor = createHomeStore();
        }

        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private HomeInteractor createHomeStore() {
        return new HomeSource(objectCache);
    }
}
