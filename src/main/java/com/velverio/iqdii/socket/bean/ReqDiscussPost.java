/*
 * Builds the binary frame for posting text. The constructor wraps uid, unm, code, the text and
 * sub_type in a DiscussPost with msg_type "post", converts it to JSON with Gson and sets toId 6;
 * toByteArray prefixes that JSON with a 24-byte header. The no-argument constructor leaves msg
 * null, so toByteArray needs the full constructor.
 */
package com.velverio.iqdii.socket.bean;

import com.google.gson.Gson;
import com.velverio.iqdii.socket.NumberUtil;

/**
 * 发送帖子
 */

public class ReqDiscussPost extends Req {
    /**
     * The literal 0000000 is octal zero; the full constructor replaces both values.
     */
    private int fromId = 0000000;
    private int toId = 0000000;
    private String msg;

    public ReqDiscussPost() {
        super();
    }

    /**
     * The msg parameter is the post text and ends up in DiscussPost.dstr; it shadows the field
     * here, so this.msg receives the serialized JSON instead.
     */
    public ReqDiscussPost(int fromId, String uid, String unm, String code, String msg,String sub_type) {
        this.fromId = fromId;
        this.toId = 6 ;
        Gson gson = new Gson();
        DiscussPost post = new DiscussPost(uid, unm, code, msg, sub_type);
        this.msg = gson.toJson(post);
    }

    /**
     * Offsets: 0 total size, 4 frame type 11002, 6 fromId, 10 toId, 14 body length, 18 body type
     * 10003, 20 msgLength, 24 JSON bytes. Body length is msgLength + 10, which equals total - 14.
     * msgLength and the total count one zero byte after the JSON. Example: 200 JSON bytes give
     * total 225, msgLength 201, body length 211.
     */
    @Override
    public byte[] toByteArray() {
        // getBytes uses the platform default charset; every size here counts encoded bytes.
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
     * The constructor takes uid, unm, code, dstr, sub_type in that order, not the field order;
     * Gson names the JSON keys after the fields, with msg_type set to "post".
     */
    class DiscussPost {
        private String uid;
        private String code;
        private String dstr;
        private String msg_type;
        private String unm;
        private String sub_type;

        public DiscussPost(String uid, String unm, String code, String dstr,String sub_type) {
            this.uid = uid;
            this.code = code;
            this.dstr = dstr;
            this.msg_type = "post";
            this.unm = unm;
            this.sub_type = sub_type;
        }

        public String getSub_type() {
            return sub_type;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public DiscussPost() {
            super();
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

        public String getDstr() {
            return dstr;
        }

        public void setDstr(String dstr) {
            this.dstr = dstr;
        }

        public String getUnm() {
            return unm;
        }

        public void setUnm(String unm) {
            this.unm = unm;
        }
    }
}
