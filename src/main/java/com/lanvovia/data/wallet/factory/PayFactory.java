package com.lanvovia.data.wallet.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.wallet.PayDiaskSource;
import com.lanvovia.data.wallet.PaySource;
import com.lanvovia.data.wallet.interactor.PayInteractor;

/**
 * Picks the PayInteractor for a cache key: PayDiaskSource when the cached copy is used,
 * otherwise PaySource.
 */
public class PayFactory {

    private Context context;
    private ObjectCache objectCache;

    public PayFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required; a null fails here, not on first use.
     */
    public PayFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy (PayDiaskSource) is taken only when the network is
     * unavailable and the key is cached; without it, any cache hit is taken. The key is the request
     * URL followed by the JSON of the parameters, as the server builds it.
     */
    public PayInteractor createHomeData(String key, boolean preferNetwork) {
        PayInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context) && objectCache.isCached(key)) {
                dataInteractor = new PayDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new PayDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createPayStore();
        }
        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private PayInteractor createPayStore() {
        return new PaySource(objectCache);
    }
}
