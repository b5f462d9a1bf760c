/*
 * Parses an XML string into a dom4j tree and reads element and attribute text with fallback
 * values. A null element or attribute becomes "", 0 or 0.0f, and text that does not parse as a
 * number also becomes 0. The element readers and the attribute reader log the node name or value
 * they handle.
 */
package com.velverio.iqdii.util;

import java.io.StringReader;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlUtil {
    private static final String TAG = XmlUtil.class.getName();
    /**
     * 返回根元素
     */
    public static Element getRootElement(String xml){
        // Any exception while reading, including a null or malformed string, is caught and becomes
        // a null return, so callers must check for null before walking the tree.
        Document document;
        try {
            SAXReader reader = new SAXReader();
            // 不解析外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            document = reader.read(new StringReader(xml));
        } catch (Exception e){
            IQDIILog.e("构建DOM对象出现异常 说明返回的不是XML",e.getMessage());
            e.printStackTrace();
            return null;
        }
        return document.getRootElement();
    }

    /**
     * 返回元素的文本内容 因为不方便判断是否为空所以使用如下方法返回
     */
    public static String handleText(Element ele){
        if(null != ele){
            IQDIILog.e(""+ele.getName(),""+ele.getName());
        }else{
            IQDIILog.e("element is null","element is null");
        }

        if(null == ele){
            IQDIILog.e("handleText","");
            return "";
        }else{
            IQDIILog.e("handleText",ele.getTextTrim());
            // Text is trimmed, so whitespace and line breaks around the element's content are
            // dropped.
            return ele.getTextTrim();
        }
    }

    public static String handleText(Attribute attribute) {
        if(null == attribute) {
            IQDIILog.e("handleText","");
            return "";
        } else {
            IQDIILog.e("handleText",attribute.getStringValue());
            // Unlike the element version, the attribute value is returned without trimming.
            return attribute.getStringValue();
        }

    }

    public static int handleTextToInt(Attribute attribute){
        if(null == attribute){
            IQDIILog.e("handleTextToInt","空值默认为00");
            return 0;
        }else{
            try {
                // The raw value is not trimmed, so " 5" or "12.5" throws and yields 0, the same
                // result as a missing attribute.
                return Integer.valueOf(attribute.getStringValue());
            } catch (Exception e){
                IQDIILog.e(TAG, "字符串转换成int失败");
                return 0;
            }
        }
    }
    public static float handleTextToFlaot(Element ele){
        if(null != ele){
            IQDIILog.e(""+ele.getName(),""+ele.getName());
        }else{
            IQDIILog.e("element is null","element is null");
        }

        if(null == ele){
            IQDIILog.e("handleTextToFlaot","空值默认为00");
            return 0.00f;
        }else{
            try {
                // The text is parsed once for the log and again for the return. If it is not a
                // number, such as empty text, the first parse throws and 0.00f is returned.
                IQDIILog.e("转换的Float是",""+Float.valueOf(ele.getTextTrim()));
                return Float.valueOf(ele.getTextTrim());
            } catch (Exception e){
                IQDIILog.e(TAG, "字符串转换成flaot失败"+e.getMessage());
                return 0.00f;
            }
        }
    }
}
