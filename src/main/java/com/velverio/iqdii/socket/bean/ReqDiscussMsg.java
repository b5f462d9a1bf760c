/*
 * Builds the binary frame for a query request addressed to toId 7. The constructor turns a
 * DiscussMsg with msg_type "query", sub_type, code, bid, mid and num into JSON via Gson, and
 * toByteArray places it after a 24-byte header. Only the full constructor sets msg, so toByteArray
 * needs that constructor.
 */
package com.velverio.iqdii.socket.bean;

import com.google.gson.Gson;
import com.velverio.iqdii.socket.NumberUtil;

public class ReqDiscussMsg extends Req {

    /**
     * The literal 0000000 is octal zero; the full constructor replaces both values.
     */
    private int fromId = 0000000;
    private int toId = 0000000;
    private String msg;

    public ReqDiscussMsg() {
        super();
    }

    /**
     * The local DiscussMsg is also named msg, so this.msg is needed to store the JSON in the
     * field.
     */
    public ReqDiscussMsg(int fromId,String sub_type, String code, String bid, String mid, int num) {
        this.fromId = fromId;
        this.toId = 7;
        Gson gson = new Gson();
        DiscussMsg msg = new DiscussMsg("query",sub_type, code, bid, mid, num);
        this.msg = gson.toJson(msg);
    }

    /**
     * Offsets: 0 total size, 4 frame type 11002, 6 fromId, 10 toId, 14 body length, 18 body type
     * 10003, 20 msgLength, 24 JSON bytes. Body length (msgLength + 10) covers everything from
     * offset 14, that is total - 14. msgLength and the total include one extra byte after the JSON
     * that stays zero. Example: 100 JSON bytes give total 125, msgLength 101, body length 111.
     */
    @Override
    public byte[] toByteArray() {
        // Sizes come from getBytes in the platform default charset, so non-ASCII text counts its
        // encoded bytes.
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
     * Gson emits num as a JSON number and the other fields as strings; with Gson's default
     * settings a null field is left out of the JSON.
     */
    class DiscussMsg {
        private String msg_type;
        private String sub_type;
        private String code;
        private String bid ;
        private String mid ;
        private int num;

        public DiscussMsg(String msg_type,String sub_type, String code, String bid, String mid, int num) {
            this.msg_type = msg_type;
            this.sub_type = sub_type;
            this.code = code;
            this.bid = bid;
            this.mid = mid;
            this.num = num;
        }

        public DiscussMsg() {
            super();
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

    }

}
