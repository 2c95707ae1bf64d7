/*
 * Generic wrapper for one server reply, giving its status code, message and typed payload through
 * read-only getters.
 */
package com.zenrotor.sdkmaster.https;

/**
 * 服务器统一返回：{"code":200,"msg":"...","data":...}
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
