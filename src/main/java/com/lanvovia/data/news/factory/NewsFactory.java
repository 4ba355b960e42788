package com.lanvovia.data.news.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.news.NewsDiaskSource;
import com.lanvovia.data.news.NewsSource;
import com.lanvovia.data.news.interoctor.NewsInteractor;

/**
 * Picks the NewsInteractor for a cache key: NewsDiaskSource when the cached copy is used,
 * otherwise NewsSource.
 */
public class NewsFactory {

    private Context context;
    private ObjectCache objectCache;

    public NewsFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required. A null context or cache fails here, not on first use.
     */
    public NewsFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }

        this.context = context;
        this.objectCache = objectCache;
    }


    public NewsInteractor createHomeData(String key) {
        return createHomeData(key, false);

    }

    /**
     * With preferNetwork set, the cached copy is taken only when the network is unavailable and the
     * key is cached. Without it, any cache hit is taken.
     */
    public NewsInteractor createHomeData(String key, boolean preferNetwork) {
        NewsInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)) {
                if (this.objectCache.isCached(key)) {
                    dataInteractor = new NewsDiaskSource(objectCache);
                }
            }

        } else if (this.objectCache.isCached(key)) {
            dataInteractor = new NewsDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createNewsStore();
        }

        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private NewsInteractor createNewsStore() {
        return new NewsSource(objectCache);
    }
}
