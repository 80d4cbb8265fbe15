/*
 * Contract for activities that start an asynchronous search or submit.
 */
package com.dorralin.datastatistics.ui.base;

public interface InteractionActivityBase {
	/**
	 * 执行异步检索
	 *
	 */
	public void execDataSearch();

	/**
	 * 执行异步提交
	 *
	 */
	public void execFormSubmit();
}
