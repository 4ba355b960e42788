package com.lanvovia.data.wallet.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.wallet.CashDiaskSource;
import com.lanvovia.data.wallet.CashSource;
import com.lanvovia.data.wallet.interactor.CashInteractor;

/**
 * Picks the CashInteractor for a cache key: CashDiaskSource when the cached copy is used,
 * otherwise CashSource.
 */
public class CashFactory {

    private Context context;
    private ObjectCache objectCache;

    public CashFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required; a null fails here, not on first use.
     */
    public CashFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy (CashDiaskSource) is taken only when the network is
     * unavailable and the key is cached; without it, any cache hit is taken. The key is the request
     * URL followed by the JSON of the parameters, as the server builds it.
     */
    public CashInteractor getBindList(String key, boolean preferNetwork) {
        CashInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context) && objectCache.isCached(key)) {
                dataInteractor = new CashDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new CashDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createCashStore();
        }
        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private CashInteractor createCashStore() {
        return new CashSource(objectCache);
    }
}
