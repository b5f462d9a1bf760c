/*
 * Produces a fixed 8-byte login frame: total size 8 at offset 0, frame type 11000 at offset 4 and
 * node type 1 at offset 6, with no other fields.
 */
package com.velverio.iqdii.socket.bean;

import com.velverio.iqdii.socket.NumberUtil;

public class ReqLogin extends Req {

    @Override
    public byte[] toByteArray() {

        byte[] allDatas = new byte[8];

        byte[] PkgSize = NumberUtil.intToByteArray(8, 4);
        byte[] Type = NumberUtil.intToByteArray(11000, 2);
        byte[] NodeType = NumberUtil.intToByteArray(1, 2);

        NumberUtil.arrayCopy(PkgSize, allDatas, 0);
        NumberUtil.arrayCopy(Type, allDatas, 4);// 拷贝类型字段到数据包中
        NumberUtil.arrayCopy(NodeType, allDatas, 6);

        return allDatas;
    }

}
