/*
 * Immutable holder for a result code, a message and an optional byte payload. The constructor
 * fixes all three, and only getters are provided.
 */
package com.bririnex.spider.api.handler;

/**
 * 百度接口处理结果：code 为结果码，message 为提示信息，arg2 为附带数据（如验证码图片）
 */
public class BackResult {

    private int code;
    private String message;
    private byte[] arg2;

    public BackResult(int code, String message, byte[] arg2) {
        this.code = code;
        this.message = message;
        this.arg2 = arg2;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getArg2() {
        return arg2;
    }
}
