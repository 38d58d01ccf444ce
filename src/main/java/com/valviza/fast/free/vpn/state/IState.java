package com.valviza.fast.free.vpn.state;

/**
 * state
 */
interface IState {
    /**
     * 下载成功
     */
    void isSuccess();

    /**
     * 开始下载
     */
    void downLoad();
}
