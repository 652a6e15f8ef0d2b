package com.zenbedor.resource;

/**
 * 由LocalDataStore管理生命周期的模块都必须继承此接口
 */
public interface Releasable{

    /**
     * 在通过LocalDataStore对象第一次获取此类的对象实例的时候被调用
     */
    public void initialize();

    /**
     * 在软件退出的时候调用，释放此模块占用的资源
     */
    public void releaseResources();
}
