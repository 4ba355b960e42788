package com.lanvovia.data.wallet.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.wallet.WalletDiaskSource;
import com.lanvovia.data.wallet.WalletSource;
import com.lanvovia.data.wallet.interactor.WalletInteractor;

/**
 * Picks the WalletInteractor for a cache key: WalletDiaskSource when the cached copy is used,
 * otherwise WalletSource. WalletServer asks for every wallet request through getWalletBalance.
 */
public class WalletFactory {

    private Context context;
    private ObjectCache objectCache;

    public WalletFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required; a null fails here, not on first use.
     */
    public WalletFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy (WalletDiaskSource) is taken only when the network is
     * unavailable and the key is cached; without it, any cache hit is taken. The key is the request
     * URL followed by the JSON of the parameters, as the server builds it.
     */
    public WalletInteractor getWalletBalance(String key, boolean preferNetwork) {
        WalletInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context) && objectCache.isCached(key)) {
                dataInteractor = new WalletDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new WalletDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createWalletStore();
        }
        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private WalletInteractor createWalletStore() {
        return new WalletSource(objectCache);
    }
}
