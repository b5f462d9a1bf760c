/*
 * Holds a table that maps bracketed emoticon tags to drawable ids, kept in a single instance that
 * is created on first use. The constructor fills a LinkedHashMap once, so iteration follows
 * insertion order. getFaceMap hands out that same map, so any change one caller makes is seen by
 * every other user.
 */
package com.velverio.iqdii.news.discuss;

import com.velverio.iqdii.R;

import java.util.LinkedHashMap;

public class FacePageInfo {

	private static FacePageInfo fpi = null;
	/**
	 * NUM_PAGE times NUM is 2 × 20 = 40, which equals the number of entries put in the map below.
	 */
	public static final int NUM_PAGE = 2; //face的页数
	public static final int NUM = 20;
	/**
	 * Keys include the square brackets, for example "[微笑]".
	 */
	private LinkedHashMap<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();   //表情图片
	
	private FacePageInfo() { 
	    initFaceMap();
    }
	
	private void initFaceMap() {
		// The order of these puts is the map's iteration order.
		mFaceMap.put("[白眼]", R.drawable.baiyan);
		mFaceMap.put("[抱拳]", R.drawable.baoquan);
		mFaceMap.put("[鄙视]", R.drawable.bishi);
		mFaceMap.put("[擦汗]", R.drawable.cahan);
		mFaceMap.put("[呲牙]", R.drawable.ziya);
		mFaceMap.put("[发呆]", R.drawable.fadai);
		mFaceMap.put("[发怒]", R.drawable.fanu);
		mFaceMap.put("[鼓掌]", R.drawable.guzhang);
		mFaceMap.put("[害羞]", R.drawable.haixiu);
		mFaceMap.put("[憨笑]", R.drawable.hanxiao);
		mFaceMap.put("[好的]", R.drawable.haode);
		mFaceMap.put("[很强]", R.drawable.henqiang);
		mFaceMap.put("[很弱]", R.drawable.henruo);
		mFaceMap.put("[饥饿]", R.drawable.jie);
		mFaceMap.put("[惊恐]", R.drawable.jingkong);
		mFaceMap.put("[惊讶]", R.drawable.jingya);
		mFaceMap.put("[可怜]", R.drawable.kelian);
		mFaceMap.put("[抠鼻]", R.drawable.koubi);
		mFaceMap.put("[哭了]", R.drawable.kule);
		mFaceMap.put("[酷酷]", R.drawable.kuku);
		mFaceMap.put("[流汗]", R.drawable.liuhan);
		mFaceMap.put("[难过]", R.drawable.nanguo);
		mFaceMap.put("[呕吐]", R.drawable.outu);
		mFaceMap.put("[撇嘴]", R.drawable.piezui);
		mFaceMap.put("[敲打]", R.drawable.qiaoda);
		mFaceMap.put("[亲亲]", R.drawable.qinqin);
		mFaceMap.put("[拳头]", R.drawable.quantou);
		mFaceMap.put("[色色]", R.drawable.sese);
		mFaceMap.put("[胜利]", R.drawable.shengli);
		mFaceMap.put("[睡觉]", R.drawable.shuijiao);
		mFaceMap.put("[偷笑]", R.drawable.touxiao);
		mFaceMap.put("[微笑]", R.drawable.weixiao);
		mFaceMap.put("[委屈]", R.drawable.weiqu);
		mFaceMap.put("[我晕]", R.drawable.woyun);
		mFaceMap.put("[疑问]", R.drawable.yiwen);
		mFaceMap.put("[阴险]", R.drawable.yinxian);
		mFaceMap.put("[再见]", R.drawable.zaijian);
		mFaceMap.put("[折磨]", R.drawable.zhemo);
		mFaceMap.put("[咒骂]", R.drawable.zhouma);
		mFaceMap.put("[抓狂]", R.drawable.zhuakuang);
		
    }

	
	public LinkedHashMap<String, Integer> getFaceMap() {
		return mFaceMap;
	}


	 /**
	  * Creates the instance on the first call and returns that same instance on every later call.
	  */
	 public static FacePageInfo getInstance() {    
		   // 单例模式做法    
		   if(fpi == null) {    
			   fpi = new FacePageInfo();     
		   }  
		   return fpi;  
	 }
}
