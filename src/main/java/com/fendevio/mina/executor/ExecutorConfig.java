/*
 * Static, process-wide settings for three thread counts: I/O processors, stateful executors and
 * stateless executors. Each starts at the processor count the JVM reports when the class loads,
 * and can be changed through its setter or by writing the public field, since both touch the same
 * static value.
 */
package com.fendevio.mina.executor;

public class ExecutorConfig {
	
	public static int ioProcessorCount = Runtime.getRuntime().availableProcessors();
	
	public static int stateExecutorCount = Runtime.getRuntime().availableProcessors();
	
	public static int statelessExecutorCount = Runtime.getRuntime().availableProcessors();
	
	public static int getIoProcessorCount() {
		return ioProcessorCount;
	}

	public static int getStateExecutorCount() {
		return stateExecutorCount;
	}

	public static int getStatelessExecutorCount() {
		return statelessExecutorCount;
	}

	public static void setIoProcessorCount(int ioProcessorCount) {
		ExecutorConfig.ioProcessorCount = ioProcessorCount;
	}

	public static void setStateExecutorCount(int stateExecutorCount) {
		ExecutorConfig.stateExecutorCount = stateExecutorCount;
	}

	public static void setStatelessExecutorCount(int statelessExecutorCount) {
		ExecutorConfig.statelessExecutorCount = statelessExecutorCount;
	}
	
	
}
