/*
 * Provides one lazily created shared executor. execute hands tasks to it, and either shutdown
 * method discards both the pool and the singleton, so the next getInstance builds a new one.
 */
package com.selsalia.app.net;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 默认的线程池
 */

public class DefaultThreadPool {
	
	private AbstractExecutorService pool = null;
	private ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(15);
	private static DefaultThreadPool instance = null;
	
	private DefaultThreadPool() {
		// Core 10, max 20 and a queue of 15 hold up to 35 tasks; the 36th makes
		// DiscardOldestPolicy drop the oldest queued task.
		pool =   new ThreadPoolExecutor(10, 20, 15, TimeUnit.SECONDS, blockingQueue, 
		           new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public AbstractExecutorService getPool() {
		return pool;
	}

	public void setPool(AbstractExecutorService pool) {
		this.pool = pool;
	}
	
	public static DefaultThreadPool getInstance(){
		if(instance == null){
			instance = new DefaultThreadPool();
		}
		return instance;
	}
	
	public void execute(Runnable r){
		pool.execute(r);
	}
	
	public static void removeTaskFromQueue(){
	}
	
	public void shutdown(){
		if(pool!=null){
			pool.shutdown();
			pool = null;
		}
		instance = null;
	}
	
	public void shutdownRightnow(){
		if(pool!=null){
			pool.shutdownNow();
			try {
				//等待子线程结束
				pool.awaitTermination(1, TimeUnit.MICROSECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			pool = null;
		}
		 instance = null;
	}
	
}
