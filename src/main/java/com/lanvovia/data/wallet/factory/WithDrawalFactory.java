package com.lanvovia.data.wallet.factory;

import android.content.Context;

import com.common.sys.SystemUtil;
import com.lanvovia.data.cache.ObjectCache;
import com.lanvovia.data.cache.ObjectCacheImpl;
import com.lanvovia.data.wallet.WithDrawalDiaskSource;
import com.lanvovia.data.wallet.WithDrawalSource;
import com.lanvovia.data.wallet.interactor.WithDrawalInteractor;

/**
 * Chooses which WithDrawalInteractor to return for each call. WithDrawalDiaskSource is used only
 * when the key is in objectCache. Every other case gets a new WithDrawalSource. Both kinds share
 * this factory's single objectCache.
 */
public class WithDrawalFactory {

    private Context context;
    private ObjectCache objectCache;

    public WithDrawalFactory(Context context) {
        this(context, new ObjectCacheImpl(context));
    }

    /**
     * Both arguments are required, and a null throws IllegalArgumentException. The methods below
     * can therefore use context and objectCache without null checks.
     */
    public WithDrawalFactory(Context context, ObjectCacheImpl objectCache) {
        if (context == null || objectCache == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.context = context;
        this.objectCache = objectCache;
    }

    /**
     * The key is passed on with preferNetwork false. So any cached entry for it is used without
     * checking connectivity.
     */
    public WithDrawalInteractor createWithDrawalData(String key) {
        return createWithDrawalData(key, false);
    }

    public WithDrawalInteractor createWithDrawalData(String key,
                                               boolean preferNetwork) {

        WithDrawalInteractor dataInteractor = null;

        // When preferNetwork is true, the cache is still used if the device reports no network
        // and the key is cached. When it is false, a cached key is used without asking SystemUtil
        // at all.
        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)
                    && objectCache.isCached(key)) {
                dataInteractor = new WithDrawalDiaskSource(
                        objectCache
                );
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new WithDrawalDiaskSource(
                    objectCache);
        }

        // An uncached key, or a connected device with preferNetwork true, falls through to here.
        // This method therefore never returns null.
        if (dataInteractor == null) {
            dataInteractor = createWithDrawalStore();
        }

        return dataInteractor;
    }

    /**
     * Same selection rules as createWithDrawalData.
     */
    public WithDrawalInteractor getFrequency(String key, boolean preferNetwork) {

        WithDrawalInteractor dataInteractor = null;

        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)
                    && objectCache.isCached(key)) {
                dataInteractor = new WithDrawalDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new WithDrawalDiaskSource(objectCache);
        }

        if (dataInteractor == null) {
            dataInteractor = createWithDrawalStore();
        }

        return dataInteractor;
    }

    /**
     * A new WithDrawalSource is built on every call, sharing objectCache with the factory.
     */
    private WithDrawalInteractor createWithDrawalStore() {
        return new WithDrawalSource(objectCache);
    }

    /**
     * Same selection rules as createWithDrawalData.
     */
    public WithDrawalInteractor getBindWeChat(String key, boolean preferNetwork) {

        WithDrawalInteractor dataInteractor = null;

        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)
                    && objectCache.isCached(key)) {
                dataInteractor = new WithDrawalDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new WithDrawalDiaskSource(objectCache);
        }

        if (dataInteractor == null) {
            dataInteractor = createWithDrawalStore();
        }

        return dataInteractor;
    }

    /**
     * Same selection rules as createWithDrawalData.
     */
    public WithDrawalInteractor setPayPwd(String key, boolean preferNetwork) {

        WithDrawalInteractor dataInteractor = null;

        if (preferNetwork) {
            if (!SystemUtil.isNetworkAvailable(context)
                    && objectCache.isCached(key)) {
                dataInteractor = new WithDrawalDiaskSource(objectCache);
            }
        } else if (objectCache.isCached(key)) {
            dataInteractor = new WithDrawalDiaskSource(objectCache);
        }

        if (dataInteractor == null) {
            dataInteractor = createWithDrawalStore();
        }

        return dataInteractor;
    }
}
