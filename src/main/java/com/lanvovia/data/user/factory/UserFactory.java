package com.lanvovia.data.user.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.user.UserDiaskSource;
import com.lanvovia.data.user.UserSource;
import com.lanvovia.data.user.interactor.UserInteractor;

/**
 * Picks the UserInteractor for a cache key: UserDiaskSource when the cached copy is used,
 * otherwise UserSource.
 */
public class UserFactory {

    private Context context;
    private ObjectCache objectCache;

    public UserFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required. A null context or cache fails here, not on first use.
     */
    public UserFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }

        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * With preferNetwork set, the cached copy is taken only when the network is unavailable and the
     * key is cached. Without it, any cache hit is taken.
     */
    public UserInteractor createUserData(String key, boolean preferNetwork) {
        UserInteractor dataInteractor = null;
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)) {
                if (this.objectCache.isCached(key)) {
                    dataInteractor = new UserDiaskSource(objectCache);
                }
            }

        } else if (this.objectCache.isCached(key)) {
            dataInteractor = new UserDiaskSource(objectCache);
        }
        // Every case that did not pick the cache ends here, so the result is never null.
        if (dataInteractor == null) {
            dataInteractor = createUserStore();
        }

        return dataInteractor;
    }

    // Source used when the cached copy is not taken.
    private UserInteractor createUserStore() {
        return new UserSource(objectCache);
    }
}
