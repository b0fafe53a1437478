/*
 * Splits a MINA byte stream into YfsMessage frames, each a 4-byte length, a 4-byte int command and
 * length-4 payload bytes, the layout DefaultMina2Encoder writes. As a CumulativeProtocolDecoder,
 * returning false keeps unread bytes for the next read, and returning true lets it try another
 * frame. An over-large length on a buffer of exactly FLASH_843_REQSIZE bytes is treated as a Flash
 * policy request and answered by read843. Other bad lengths close the session, and every error is
 * caught and logged, so doDecode itself never throws.
 */
package com.fendevio.socket.coder.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.common.exception.YfsException;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolDecoder;

import java.nio.charset.CharacterCodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 默认Mina解码器类
 * 
 */
public class DefaultMina2Decoder extends CumulativeProtocolDecoder implements SocketProtocolDecoder{
	
	// IoBuffer为连续的缓冲区
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		try {
			//报文标识4个字节+报文信息
			if(in.remaining() < SocketConstant.SOCKET_DATA_LENGTH)//如果目前可读的字节数小于4，那么继续等待下一次读进数据
				return false;
			// The length counts the command and payload but not these 4 bytes; command 7 with 10
			// payload bytes gives 14.
			int length= in.getInt();
			//如果是flash跨域访问
			if(length > SocketConstant.SOCKET_DATA_MAXSIZE) {
				// Rewinding lets read843 read the request from its first byte and makes the size
				// check cover the whole buffered request.
				in.position(in.position() - SocketConstant.SOCKET_DATA_LENGTH);
				if(in.remaining() == SocketConstant.FLASH_843_REQSIZE) {
					this.read843(length,session,in);
					return false;
				} else {
					session.close(true);
					// The thrown exception is caught by this method's own catch and logged; the
					// session is already closed.
					throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+in.remaining()+",ip:" + session.getRemoteAddress());
				}
			}
			// Below 4 there is no room for the int command.
			if(length < 4) {
				session.close(true);
				throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+length+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+in.remaining()+",ip:" + session.getRemoteAddress());
			}
			//如果剩余字节数不够
			if(in.remaining() < length) {
				// Rewinding to the length field makes the next call re-read the whole frame once
				// more bytes arrive.
				in.position(in.position() - SocketConstant.SOCKET_DATA_LENGTH);
				return false;
			}
			//说明以上校验是OK的,而且数据量还够一条消息的，那么可以进入解码
			//命令
			int command= in.getInt();
			//根据数据组装属性及data字节数组
			byte[] bytes= new byte[length-4];
			// Exactly length-4 bytes are consumed, so any following frame stays in the buffer for
			// the next pass.
			in.get(bytes);
			//根据命令构造实现的套接口消息
			YfsMessage message = new YfsMessage("",command, bytes);
			out.write(message);
			return true;
		
		} catch(Throwable e) {
			FendevioLog.error("\u89e3\u6790\u6d88\u606f\u51fa\u9519:", e);
		}
		return false;
	}

	
	/**
	 * @Title: read843
	 * @Description: 读取flash跨域请求，返回跨域策略数据
	 * @param @param index
	 * @param @param session
	 * @param @param in
	 * @param @throws CharacterCodingException
	 * @param @throws YfsException 设定文件
	 * @return void 返回类型
	 */
	private void read843(int index,IoSession session,IoBuffer in) throws CharacterCodingException,YfsException {
		byte[] bytes= new byte[SocketConstant.FLASH_843_REQSIZE];
		in.get(bytes);
		String request = new String(bytes);
		// The policy reply is sent only when the request contains FLASH_843_REQDATA; session.write
		// hands that exact array to the encoder, which recognises it by reference.
		if(request.indexOf(SocketConstant.FLASH_843_REQDATA) >= 0) {
			session.write(SocketConstant.FLASH_843_XMLDATA);
		} else {
			session.close(true);
			throw new YfsException("\u89e3\u6790\u6570\u636e\u957f\u5ea6\u51fa\u9519\uff0c\u6d88\u606f\u6570\u636e\u957f\u5ea6\u6807\u793a\uff1a"+index+",\u5f53\u524d\u7f13\u51b2\u533a\u53ef\u8bfb\u6570\u636e\u5927\u5c0f\uff1a"+in.remaining()+",ip:" + session.getRemoteAddress());
		}
	}
	
	/**
	 * Delegates to the inherited clone and returns the copy typed as the protocol decoder
	 * interface.
	 */
	@Override
	public SocketProtocolDecoder clone() throws CloneNotSupportedException {
		return (SocketProtocolDecoder) super.clone();
	}
	
	
}
