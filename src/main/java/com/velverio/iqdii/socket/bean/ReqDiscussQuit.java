/*
 * Builds the binary frame for an unsubscribe request addressed to toId 6. The constructor turns a
 * DiscussQuit with msg_type "unsubscribe", uid, code and sub_type into JSON via Gson, and
 * toByteArray puts it after a 24-byte header. Only the full constructor sets msg, so toByteArray
 * needs it.
 */
package com.velverio.iqdii.socket.bean;

import com.google.gson.Gson;
import com.velverio.iqdii.socket.NumberUtil;

/**
 * 退出社区
 */

public class ReqDiscussQuit extends Req {
    /**
     * The literal 0000000 is octal zero; the full constructor replaces both values.
     */
    private int fromId = 0000000;
    private int toId = 0000000;
    private String msg;

    public ReqDiscussQuit() {
        super();
    }

    public ReqDiscussQuit(int fromId, String uid, String code,String sub_type) {
        this.fromId = fromId;
        this.toId = 6 ;
        Gson gson = new Gson();
        DiscussQuit quit = new DiscussQuit("unsubscribe", uid, code,sub_type);
        this.msg = gson.toJson(quit);
    }

    /**
     * Offsets: 0 total size, 4 frame type 11002, 6 fromId, 10 toId, 14 body length (msgLength +
     * 10, equal to total - 14), 18 body type 10003, 20 msgLength, 24 JSON. One zero byte after the
     * JSON is counted in msgLength and the total. Example: 40 JSON bytes give total 65, msgLength
     * 41, body length 51.
     */
    @Override
    public byte[] toByteArray() {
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
     * Gson writes its fields as keys msg_type, uid, code and sub_type; here msg_type comes from
     * the first constructor argument.
     */
    class DiscussQuit {

        private String msg_type;
        private String uid;
        private String code;
        private String sub_type;

        public DiscussQuit(String msg_type,String uid, String code,String sub_type) {
            this.msg_type = msg_type;
            this.uid = uid;
            this.code = code;
            this.sub_type = sub_type;
        }

        public DiscussQuit() {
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
