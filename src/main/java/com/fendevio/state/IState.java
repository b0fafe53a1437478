/*
 * A named state whose enter and exit hooks StateContext calls when switching.
 */
package com.fendevio.state;

/**
 * 状态接口
 *
 */
public interface IState {
    /**
     * 获取状态标识
     * @return
     */
	public String getId();

	public void enter() throws Exception;
	public void exit();
}
