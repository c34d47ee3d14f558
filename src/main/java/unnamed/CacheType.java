package unnamed;

/**
 * How a request uses the answer cache (put under "_@cacheType").
 * ShowCacheAndNet: deliver the cached answer first, then the network answer.
 * olnyUseCache: deliver the cached answer alone; go to the network only when there is none.
 * noneCache: go to the network without reading the cache.
 * Every network answer of a request with a cache type is stored.
 */
public enum CacheType {
	/**
	 * Any value, noneCache included, stores the network answer; only null skips the cache.
	 */
	ShowCacheAndNet, olnyUseCache, noneCache
}
