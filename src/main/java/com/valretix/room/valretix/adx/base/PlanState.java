package com.valretix.room.valretix.adx.base;

/**
 * 素材下载后计划的状态：1 可用，2 不可用（message 说明原因）
 */
public class PlanState {
    public int state;
    public String message;
}
