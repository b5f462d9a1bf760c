/*
 * Builds the binary frame for a subscribe request. The constructor turns a DiscussJoin (msg_type
 * "subscribe", uid, code, sub_type) into JSON with Gson and fixes toId at 6; toByteArray then
 * places that JSON behind a 24-byte header. The no-argument constructor leaves msg null, so
 * toByteArray needs the full constructor.
 */
package com.velverio.iqdii.socket.bean;

import com.google.gson.Gson;
import com.velverio.iqdii.socket.NumberUtil;

/**
 * 加入社区
 */

public class ReqDiscussJoin extends Req {
    /**
     * The literal 0000000 is octal zero; the full constructor replaces both values.
     */
    private int fromId = 0000000;
    private int toId = 0000000;
    private String msg;

    public ReqDiscussJoin(int fromId, String uid, String code,String sub_type) {
        this.fromId = fromId;
        Gson gson = new Gson();
        DiscussJoin join = new DiscussJoin(uid, code, sub_type);
        this.msg = gson.toJson(join);
        this.toId = 6;
    }
    public ReqDiscussJoin() {
        super();
    }

    /**
     * Layout: offset 0 total size (4 bytes), 4 frame type 11002 (2), 6 fromId (4), 10 toId (4), 14
     * body length (4), 18 body type 10003 (2), 20 msgLength (4), JSON from 24. msgLength and the
     * total count one byte past the JSON, left zero as the last byte; body length equals total -
     * 14. Example: 50 JSON bytes give total 75, msgLength 51, body length 61.
     */
    @Override
    public byte[] toByteArray() {
        // getBytes uses the platform default charset, so sizes count encoded bytes, not
        // characters.
        int allLength = 24 + 1 + this.msg.getBytes().length;
        int msgLength = 1 + this.msg.getBytes().length;
        byte[] allDatas = new byte[allLength];
        byte[] PkgSize = NumberUtil.intToByteArray(allLength, 4);
        byte[] Type = NumberUtil.intToByteArray(11002, 2);
        byte[] fromId = NumberUtil.intToByteArray(this.fromId, 4);
        byte[] toId = NumberUtil.intToByteArray(this.toId, 4);
        byte[] BodyLength = NumberUtil.intToByteArray(msgLength + 10, 4);
        byte[] BodyType = NumberUtil.intToByteArray(10003, 2);
        byte[] BodyMsgLength = NumberUtil.intToByteArray(msgLength, 4);
        byte[] BodyMsg = this.msg.getBytes();
        NumberUtil.arrayCopy(PkgSize, allDatas, 0);
        NumberUtil.arrayCopy(Type, allDatas, 4);
        NumberUtil.arrayCopy(fromId, allDatas, 6);
        NumberUtil.arrayCopy(toId, allDatas, 10);
        NumberUtil.arrayCopy(BodyLength, allDatas, 14);
        NumberUtil.arrayCopy(BodyType, allDatas, 18);
        NumberUtil.arrayCopy(BodyMsgLength, allDatas, 20);
        NumberUtil.arrayCopy(BodyMsg, allDatas, 24);
        return allDatas;
    }

    /**
     * Gson writes these fields as JSON keys msg_type, uid, code and sub_type; the three-argument
     * constructor sets msg_type to "subscribe".
     */
    class DiscussJoin {

        private String msg_type;
        private String uid;
        private String code;
        private String sub_type;

        public DiscussJoin(String uid, String code, String sub_type) {
            this.msg_type = "subscribe";
            this.uid = uid;
            this.code = code;
            this.sub_type = sub_type;
        }

        public DiscussJoin() {
            super();
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }
    }
}
