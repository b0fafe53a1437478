/*
 * A checked exception for template parse failures, made from a message or by wrapping another
 * exception.
 */
package com.fendevio.runtime.exception;

/**
 * @Description: 模版解析错误
 */
public class ParseErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * 构造
     *
     * @param exceptionMessage
     */
    public ParseErrorException(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseErrorException(Exception e) {
        super(e);
    }
}
