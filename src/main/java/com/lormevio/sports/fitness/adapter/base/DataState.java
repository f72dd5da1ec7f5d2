package com.lormevio.sports.fitness.adapter.base;

/**
 * State of the whole page, shown through the state row when there is no data.
 */
public enum DataState {
    Empty,
    Loading,
    NetError,//网络出现异常
    ServiceError,//服务异常异常 点击加载 可重新请求
    Normal
}
