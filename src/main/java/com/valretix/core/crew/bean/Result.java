/*
 * Carries the outcome of a step: a success flag, an error code, a message and the media block id.
 * Each setter returns this, so calls can be chained.
 */
package com.valretix.core.crew.bean;

/**
 * 结果：成功与否、错误码、信息和对应的媒体广告位
 */
public class Result {
    private boolean isOK;
    private int code;
    private String msg;
    private String blockID;

    /**
     * Leaves isOK false and code 0, and msg and blockID null, until the setters fill them in.
     */
    public Result() {
    }

    /**
     * This constructor does not set blockID; callers add it with setBlockID.
     */
    public Result(boolean isOK, int code, String msg) {
        this.isOK = isOK;
        this.code = code;
        this.msg = msg;
    }

    public boolean isOK() {
        return isOK;
    }

    public Result setOK(boolean OK) {
        isOK = OK;
        return this;
    }

    public int getCode() {
        return code;
    }

    public Result setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public Result setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getBlockID() {
        return blockID;
    }

    public Result setBlockID(String blockID) {
        this.blockID = blockID;
        return this;
    }
}
