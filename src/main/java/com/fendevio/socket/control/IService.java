package com.fendevio.socket.control;

/**
 * 服务层.可以有若干个服务类。
 * 该类的子类可以用@LoadService来加载。
 * public class XxAction implements IAction{
 *
 *  @LoadService()
 *  public XxService xxService;
 * }
 */
public interface IService {
}
