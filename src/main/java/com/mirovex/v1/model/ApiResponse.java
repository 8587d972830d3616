/*
 * Gson maps the backend's JSON envelope onto this generic holder, with the type of data chosen by
 * T. Callers check isSuccess and then read getData.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's response envelope: {"code", "msg", "data"}; code "A0000" is success.
 */
public class ApiResponse<T> {

    public static final String SUCCESS = "A0000";

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("time")
    private int time;
    @SerializedName("version")
    private double version;
    @SerializedName("data")
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Calling equals on the constant means a null or missing code gives false rather than a
     * NullPointerException.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    /**
     * Returns the same field as getMsg.
     */
    public String getMessage() {
        return msg;
    }
}
