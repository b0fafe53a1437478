/*
 * Decoder contract whose only member returns a copy; Netty adds one copy per channel.
 */
package com.fendevio.socket.protocol;

public interface SocketProtocolDecoder extends Cloneable {
	public SocketProtocolDecoder clone() throws Exception;
}
