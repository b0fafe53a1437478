package com.fendevio.socket.session;

/**
 * Which idle interval was reached: no reads, no writes, or both.
 */
public enum YfsIdleStatus {
	/**
	 * When no data read while an idle interval
	 */
	READ_IDLE,
	/**
	 * When no data written while an idle interval
	 */
	WRITE_IDLE,
	/**
	 * Sum of READ_IDLE and WRITE_IDLE
	 */
	BOTH_IDLE;
}
