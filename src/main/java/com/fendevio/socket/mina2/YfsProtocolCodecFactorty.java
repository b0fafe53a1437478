/*
 * Supplies MINA's codec filter with the shared singleton decoder and encoder, so every session
 * gets the same two instances.
 */
package com.fendevio.socket.mina2;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class YfsProtocolCodecFactorty implements ProtocolCodecFactory {

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return Mina2Decoder.getInstance();
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return Mina2Encoder.getInstance();
	}

}
