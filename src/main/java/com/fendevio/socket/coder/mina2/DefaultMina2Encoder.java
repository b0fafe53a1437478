/*
 * Encodes outgoing MINA messages. The Flash policy array is sent as-is, and any other message must
 * be a YfsMessage, written as a 4-byte length, a 4-byte int command parsed from getCommand, then
 * the data bytes. A failure is logged and that message is not written.
 */
package com.fendevio.socket.coder.mina2;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 默认Mina编码器类
 * 
 */
public class DefaultMina2Encoder extends ProtocolEncoderAdapter implements SocketProtocolEncoder{
	
	public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out) throws Exception {
		try{
			// flash跨域策略数据直接输出
			if(SocketConstant.FLASH_843_XMLDATA == message) {
				// Only the exact array that read843 writes reaches here, because the test above
				// compares references, not contents.
				IoBuffer buffer= IoBuffer.allocate(SocketConstant.FLASH_843_XMLDATA.length);
				buffer.put(SocketConstant.FLASH_843_XMLDATA);
				buffer.flip();
				//输出byte数组
				out.write(buffer);
			} else {
				YfsMessage msg= (YfsMessage)message;
				//data数据长度
				byte[] data= (byte[])msg.getData();
				// The length counts the command int plus data: 10 data bytes give 14, and the
				// buffer adds 4 for the length field, 18 in all.
				int length= 4 +  data.length;
				IoBuffer buffer= IoBuffer.allocate(length+4);
				buffer.putInt(length);
				// getCommand must hold a decimal integer string, or parsing throws and the message
				// is only logged.
				buffer.putInt(Integer.parseInt(msg.getCommand()));
				buffer.put(data);
				// Flipping sets the limit to the bytes written and the position to 0, so the
				// output sends the whole frame.
				buffer.flip();
				//输出byte数组
				out.write(buffer);
			}
		} catch(Throwable e) {
			FendevioLog.error("\u53d1\u9001\u6d88\u606f\u51fa\u9519:", e);
		}
	}
	
	@Override
	public SocketProtocolEncoder clone() throws CloneNotSupportedException {
		return (SocketProtocolEncoder) super.clone();
	}
}
