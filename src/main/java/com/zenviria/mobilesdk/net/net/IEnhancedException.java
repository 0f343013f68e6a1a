package com.zenviria.mobilesdk.net.net;

/**
 * 增强异常基类，所有需要提升传递信息内容的，都需要使用此接口实现异常类
 */
public interface IEnhancedException {

    /**
     * 获取源代码类名
     */
    String getOriginClass();

    /**
     * 获取源代码方法
     */
    String getOriginMethod();

    /**
     * 获取导致异常的源头Exception，当然可以为NULL
     */
    Exception getCausalException();

    /**
     * 获取异常的编号，调用方根据编号来识别具体的异常类型，从而对异常做出相应的处理
     */
    String getCode();

    /**
     * 获取异常传递数据，在某些关键异常抛出中，我们需要把错误代码和对应的错误代码带入集合做统一处理
     */
    Object getDataObject();

    /**
     * 释放传递数据的引用
     */
    void removeDataObject();

}
