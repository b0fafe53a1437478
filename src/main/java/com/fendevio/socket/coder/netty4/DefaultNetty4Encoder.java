/*
 * Writes outgoing Netty messages in the frame layout DefaultNetty4Decoder reads. The Flash policy
 * array is sent unchanged. A YfsMessage becomes a 4-byte length, a 2-byte command length with the
 * getType bytes, a 2-byte role-ID length with getRoleIDSBytes, then any data. Errors are logged,
 * not rethrown.
 */
package com.fendevio.socket.coder.netty4;

import com.fendevio.actor.log.FendevioLog;
import com.fendevio.socket.SocketConstant;
import com.fendevio.socket.YfsMessage;
import com.fendevio.socket.protocol.SocketProtocolEncoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 默认Netty编码器类
 * 
 */
public class DefaultNetty4Encoder extends MessageToByteEncoder implements SocketProtocolEncoder{

	@Override
	protected void encode(ChannelHandlerContext channelHandlerContext,
			Object message, ByteBuf byteBuf) throws Exception {
		try{
			// flash跨域策略数据直接输出
			if(SocketConstant.FLASH_843_XMLDATA == message) {
				// Only the exact array that read843 writes takes this branch, because the test
				// compares references.
				byteBuf.writeBytes(SocketConstant.FLASH_843_XMLDATA);
			} else {
				YfsMessage msg= (YfsMessage)message;
				//roleIDs字符串
				byte[] roleIDSBytes = msg.getRoleIDSBytes();
				//data数据长度
				byte[] data= (byte[])msg.getData();
				//命令长度标识（2）+命令长度+角色标识长度字段长度（2）+角色id（字符串）长度+消息内容长度
				int length= 2 +  msg.getType().getBytes().length + 2 + roleIDSBytes.length + (data == null ? 0 : data.length);
				//写入消息总长度，getdata.length+命令长度+角色id标识的长度+角色id长度
				byteBuf.writeInt(length);
				//命令长度
				byteBuf.writeShort(msg.getType().getBytes().length);
				//命令
				byteBuf.writeBytes(msg.getType().getBytes());
				//角色id长度
				byteBuf.writeShort(roleIDSBytes.length);
				byteBuf.writeBytes(roleIDSBytes);
				// Null data ends the frame after the role ID, and the length above already counted
				// 0 for it; command "ab" and role ID "r1" then give length 8.
				if(data != null){
					byteBuf.writeBytes(data);
				}
			}
		} catch(Throwable e) {
			FendevioLog.error("\u53d1\u9001\u6d88\u606f\u51fa\u9519:", e);
		}
	}
	
	/**
	 * Delegates to the inherited clone and returns the copy typed as the protocol encoder
	 * interface.
	 */
	@Override
	public SocketProtocolEncoder clone() throws CloneNotSupportedException {
		return (SocketProtocolEncoder) super.clone();
	}

}
