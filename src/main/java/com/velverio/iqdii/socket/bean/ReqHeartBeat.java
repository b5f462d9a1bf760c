/*
 * Produces a 6-byte heartbeat frame with no body: a 4-byte total size of 6 followed by the 2-byte
 * frame type 10000.
 */
package com.velverio.iqdii.socket.bean;

import com.velverio.iqdii.socket.NumberUtil;

public class ReqHeartBeat extends Req {

    @Override
    public byte[] toByteArray() {
        int totalSize = 4 + 2;
        byte[] allDatas = new byte[totalSize];
        // 消息包总大小
        byte[] PkgSize = NumberUtil.intToByteArray(totalSize, 4);
        // 消息包类型
        byte[] Type = NumberUtil.intToByteArray(10000, 2);
        // 拷贝数据到数组中
        NumberUtil.arrayCopy(PkgSize, allDatas, 0);
        NumberUtil.arrayCopy(Type, allDatas, 4);// 拷贝类型字段到数据包中
        return allDatas;
    }

}
