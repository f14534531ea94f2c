/*
 * Callback with one method that delivers an untyped result, which callers cast to the type they
 * expect.
 */
package com.bririnex.spider.interf;

/**
 * 应用场景：通用回调接口（处理返回数据）
 */

public interface ICallbackResult {

	void OnBackResult(Object result);

}
