package com.galbevo.commonbusiness.entity;

/**
 * The server's answer to every request: a code (0 is success), a message and the data.
 */
public class ResponseInfo<T> {
    private int code;
    private String msg;
    /**
     * May be null even when the code reports success.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only code 0 succeeds. A response that omits the code keeps the default 0 and counts as
     * success.
     */
    public boolean isSuccessResult() {
        return code == 0;
    }
}
