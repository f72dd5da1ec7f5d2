package com.lormevio.sports.fitness.adapter.base;

/**
 * State of the load-more row at the end of the list.
 */
public enum LoadState {
    NetError,//网络出现异常
    ServiceError,//服务异常异常 点击加载 可重新请求
    Loading,
    NoMore,//没有更多了
    NotShowNoMore,//不显示没有更多不显示加载
    Normal,//普通的状态
    NoMoreShowLoading//没有更多,且可以监听回调
}
