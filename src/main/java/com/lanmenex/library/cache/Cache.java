package com.lanmenex.library.cache;

import com.lanmenex.library.entity.CacheObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Keyed cache whose entries are wrapped in CacheObject. Key, entry and value views are live, so
 * changing them changes the cache.
 */
public interface Cache <K, V> {
	public void clear(); //Removes all values in the map. 简单地说，销毁所有的缓存数据

	public boolean containsKey(K key);//Returns whether value of the key has been cached. 简单地说，是否包含在key对应的缓存数据

	public Set<Map.Entry<K, CacheObject<V>>> entrySet(); // Returns a live-view entry key/value pair objects. 返回条目(key/value)的对象集合

	/**
	 * Callers must check the returned entry's validity themselves; null handling is left to the
	 * implementation.
	 */
	public CacheObject<V> get(K key);	//The value being returned may or may not be valid. In terms of validation it's up to the implementor. 将根据key对应的缓存(不论是否有效)

	public double getHitRate(); //Return the total number of successful gets/total gets. 返回命中率

	public int getSize(); //Returns the size of the cache. 返回缓存大小

	public Set<K> keySet(); //Returns the key set of this map. These values are expected to be live. 返回缓存对应的key的集合

	public CacheObject<V> put(K key, CacheObject<V> value); //Maps the value to the key. Make no assumptions about storing null objects or 0 object.

	/**
	 * Convenience form that wraps a raw value; both put forms return a CacheObject.
	 */
	public CacheObject<V> put(K key, V value); //Maps the value to the key. Make no assumptions about storing null objects or 0 object.

	public void putAll(Cache<K, V> vals); //Batch.

	public CacheObject<V> remove(K key); // Destroys the value associated with this key.

	public Collection<CacheObject<V>> values(); // Returns a collection of live values. As normal stipulations: changes to this collection reflect back to the source.
}
