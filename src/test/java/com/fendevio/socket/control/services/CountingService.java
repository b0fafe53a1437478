/*
 * A service whose shared counter PingAction increments on each message.
 */
package com.fendevio.socket.control.services;

import com.fendevio.socket.control.IService;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingService implements IService {
	public final AtomicInteger calls = new AtomicInteger();
}
