/*
 * Generic server reply wrapper with a code, a message and a typed result. isSuccess compares the
 * code with RESULT_SUCCESS.
 */
package com.bririnex.spider.improve.bean.base;

import java.io.Serializable;

/**
 * 服务端的统一返回结构：code 为 1 表示成功
 */
public class ResultBean<T> implements Serializable {
    public static final int RESULT_SUCCESS = 1;

    /**
     * Primitive, so a reply without a code reads as 0 and isSuccess returns false.
     */
    private int code;
    private String message;
    private T result;

    public boolean isSuccess() {
        return code == RESULT_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
