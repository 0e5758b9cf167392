package com.evrerel.universalapp.base.cache;

import android.support.annotation.NonNull;

/**
 * Something that can be kept in a cache: entries with equal tokens are the same entry, and the
 * newer one is told when it replaces the older.
 */
public interface CacheAble {

    /**
     * @return the key the entry is cached under
     */
    Object getToken();

    /**
     * Called on the new entry when it replaces an older one with the same token.
     */
    void onReplace(@NonNull Object oldVersion);
}
