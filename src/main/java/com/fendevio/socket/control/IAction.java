package com.fendevio.socket.control;

/**
 * 代表一个Action Handler。
 * 在子类中用@ActionMapping来指定执行Action。
 * 如@ActionMapping(mapping="1")。String型的类型
 * 并且应该是唯一的。在加载的IAction
 * 中如果有相同的则报错。
 * public class ...{
 *
 *  @ActionMapping(mapping="1")
 *  public void action(YfsSession session,YfsMessage message){...}
 * }
 */
public interface IAction {


}
