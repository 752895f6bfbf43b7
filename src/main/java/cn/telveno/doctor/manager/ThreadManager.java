package cn.telveno.doctor.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs long tasks (requests, uploads, database loads) on shared worker threads.
 */
public class ThreadManager {

	private static ThreadManager instance;
	/**
	 * Cached pool: tasks never wait in a queue; idle threads are reused and new ones made without
	 * limit.
	 */
	private final ExecutorService longPool = Executors.newCachedThreadPool();

	private ThreadManager() {
	}

	public static synchronized ThreadManager newInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	public void executeLongTask(Runnable task) {
		longPool.execute(task);
	}
}
