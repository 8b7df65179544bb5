package com.hospital.municipal.http;

/**
 * 异步加载数据的监听器回调接口
 * 
 */
public interface AsynLoadListener<T, G> {

	/**
	 * 开始调用
	 */
	public void onPreLoad();

	/**
	 * 完成调用
	 * 
	 * @param item
	 */
	public void onPostLoad(T item, G obj);

}
