package com.fendevio.mina.protocol;

import org.apache.mina.filter.codec.ProtocolCodecFactory;

/**
 * <p>
 * Title: ICodecFactory
 * </p>
 * <p>
 * Description: 协议编码解码器接口
 * </p>
 */
public interface ICodecFactory extends ProtocolCodecFactory {

}
