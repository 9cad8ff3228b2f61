/*
 * Holds one shared pool of five threads for network work; tasks beyond five wait in the pool's
 * queue.
 */
package com.app.sister.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	/** 网络请求线程池 */
	public static final ExecutorService HTTP_THREAD_POOL = Executors.newFixedThreadPool(5);
}
