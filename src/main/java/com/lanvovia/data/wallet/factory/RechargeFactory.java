package com.lanvovia.data.wallet.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.wallet.RechargeDiaskSource;
import com.lanvovia.data.wallet.RechargeSource;
import com.lanvovia.data.wallet.interactor.RechargeInteractor;

/**
 * Picks the RechargeInteractor for a cache key: RechargeDiaskSource when the cached copy is used,
 * otherwise RechargeSource. The recharge answers are never written to the cache, so in practice
 * every call gets a RechargeSource.
 */
public class RechargeFactory {

    private Context context;
    private ObjectCache objectCache;

    public RechargeFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required; a null fails here, not on first use.
     */
    public RechargeFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy (RechargeDiaskSource) is taken only when the network
     * is unavailable and the key is cached; without it, any cache hit is taken. The key is the
     * request URL followed by the JSON of the parameters, as the server builds it.
     */
    public RechargeInteractor getWalletBalance(String key, boolean preferNetwork) {
        RechargeInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context) && objectCache.isCached(key)) {
                dataInteractor = new RechargeDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new RechargeDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createRechargeStore();
        }
        return dataInteractor;
    }

    /**
     * Same selection rules as getWalletBalance; RechargeServer uses it for the third-party pay.
     */
    public RechargeInteractor getThridWalletBalance(String key, boolean preferNetwork) {
        return getWalletBalance(key, preferNetwork);
    }

    // Source used when the cached copy is not taken.
    private RechargeInteractor createRechargeStore() {
        return new RechargeSource(objectCache);
    }
}
