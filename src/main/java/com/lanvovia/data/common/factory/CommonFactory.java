package com.lanvovia.data.common.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.common.CommonDiaskSource;
import com.lanvovia.data.common.CommonSource;
import com.lanvovia.data.common.interactor.CommonInteractor;

/**
 * Picks the CommonInteractor for a cache key: CommonDiaskSource when the cached copy is used,
 * otherwise CommonSource. Both share this factory's objectCache, so what CommonSource stores is
 * what CommonDiaskSource reads back.
 */
public class CommonFactory {

    private Context context;
    private ObjectCache objectCache;

    public CommonFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required. A null context or cache fails here, not on first use.
     */
    public CommonFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy is taken only when the network is unavailable and the
     * key is cached. Without it, any cache hit is taken. Every other case gets a new CommonSource,
     * so the result is never null.
     */
    public CommonInteractor createCommonData(String key, boolean preferNetwork) {
        CommonInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context) && objectCache.isCached(key)) {
                dataInteractor = new CommonDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new CommonDiaskSource(objectCache);
        }
        if (dataInteractor == null) {
            dataInteractor = createCommonStore();
        }
        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private CommonInteractor createCommonStore() {
        return new CommonSource(objectCache);
    }
}
