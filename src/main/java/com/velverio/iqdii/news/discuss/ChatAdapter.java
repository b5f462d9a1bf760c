/*
 * Binds a list of StockDiscussMessage objects to chat rows in a StockDiscussActivity. Messages of
 * type VALUE_LEFT_TEXT get a row with the sender's name, an avatar loaded by ImageLoader and a
 * time. VALUE_RIGHT_TEXT rows show the user's own icon and a send-state indicator. Each message's
 * display time is formatted by TimeConvert and cached on the message, in the constructor and again
 * on every notifyDataSetChanged, so getView only reads it. Message text passes through
 * parseMessage, which layers clickable @-name spans, clickable stock links that open
 * StockDetailsActivity and inline face images onto the same string.
 */
package com.velverio.iqdii.news.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.market.StockDetailsActivity;
import com.velverio.iqdii.news.StockDiscussActivity;
import com.velverio.iqdii.socket.bean.StockDiscussMessage;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAdapter extends BaseAdapter {
	public static final int TYPE_DAY = 0;// 分组类型
	public static final int TYPE_MINUTE = 1;// 分钟类型
	public static final String KEY = "key";
	public static final String VALUE = "value";
	/**
	 * The VALUE_ constants are the view types: getItemViewType returns each message's getType()
	 * unchanged, so a message's type must lie in 0 to 6 to fit the seven types that
	 * getViewTypeCount declares.
	 */
	public static final int VALUE_TIME_TIP = 0;
	public static final int VALUE_LEFT_TEXT = 1;
	public static final int VALUE_LEFT_IMAGE = 2;
	public static final int VALUE_LEFT_AUDIO = 3;
	public static final int VALUE_RIGHT_TEXT = 4;
	public static final int VALUE_RIGHT_IMAGE = 5;
	public static final int VALUE_RIGHT_AUDIO = 6;
	
	/**
	 * Typed as the activity because getParams_2, getHeadIconDrawable, onHeadIconClicked,
	 * startActivity and finish are all called on it.
	 */
	private StockDiscussActivity mContext;
	private List<StockDiscussMessage> myList;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	/**
	 * One converter is shared by every formatting pass, and its recent-millis state carries from
	 * one setTime call to the next.
	 */
	private TimeConvert timeConvert;
	 
	@SuppressWarnings("deprecation")
	public ChatAdapter(StockDiscussActivity context,
			List<StockDiscussMessage> myList) {
		super();
		this.myList = myList;
		this.mContext = context;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The user2x drawable stands in while an avatar loads, for an empty URI and on failure,
		// and loaded images are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user2x)
		.showImageForEmptyUri(R.drawable.user2x)
		.showImageOnFail(R.drawable.user2x)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		timeConvert = new TimeConvert();
		// Time strings are formatted once here, in list order, and stored on each message so that
		// getView never reformats them.
		for(StockDiscussMessage sdm : myList){
			sdm.setTimeCache(timeConvert.setTime(sdm.getTime()));
		}

	}
	@Override
	public void notifyDataSetChanged() {
		// Resets the converter to -1 so that each refresh pass starts from that value rather than
		// from whatever the previous pass left, then rebuilds every cached string before the list
		// redraws.
		timeConvert.setRecentMillis(-1);
		for(StockDiscussMessage sdm : myList){
			sdm.setTimeCache(timeConvert.setTime(sdm.getTime()));
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the view lookups of a left row and is stored as that row's tag.
	 */
	class ViewHolderLeftText {
		private ImageView ivLeftIcon;
		private TextView btnLeftText;
		private TextView tvLeftName;
		private TextView tvLeftInfo;
	}
	/**
	 * Caches the view lookups of a right row, including the sending spinner and the fail icon.
	 */
	class ViewHolderRightText {
		private ImageView ivRightIcon;
		private TextView btnRightText;
		private TextView tvRightInfo;
		private ProgressBar pbSendingState;
		private ImageView ivFailState;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StockDiscussMessage msg = myList.get(position);
		// The type picks the layout. Because seven view types are declared, the ListView only
		// hands back a convertView inflated for the same type, which is what keeps the tag casts
		// in the recycling branch valid.
		int type=getItemViewType(position);
		ViewHolderLeftText holderLeftText = null;
		// A new row is inflated, its holder is filled and the message is bound. The else branch
		// rebinds every field of a recycled row, so no data from its previous message remains.
		if ( convertView == null) {
			switch (type) {
			case VALUE_LEFT_TEXT:
				holderLeftText = new ViewHolderLeftText();
				convertView = mInflater.inflate(R.layout.list_item_left_text, null);
				holderLeftText.ivLeftIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holderLeftText.btnLeftText = (TextView) convertView.findViewById(R.id.btn_left_text);
				holderLeftText.tvLeftName = (TextView) convertView.findViewById(R.id.tv_left_name);
				holderLeftText.tvLeftInfo = (TextView) convertView.findViewById(R.id.tv_left_info); 
				holderLeftText.ivLeftIcon.setClickable(true);
				holderLeftText.btnLeftText.setText(parseMessage(msg.getDstr(), holderLeftText.btnLeftText));
				holderLeftText.btnLeftText.setMovementMethod(LinkMovementMethod.getInstance());  
				// The name shown is the user name when it is non-null and non-empty, otherwise the
				// uid.
				if(msg.getUnm()!=null&&!("".equals(msg.getUnm())))
				{
					holderLeftText.tvLeftName.setText(msg.getUnm());
				}else
				{
					holderLeftText.tvLeftName.setText(msg.getUid());	
				}
				
				holderLeftText.tvLeftInfo.setText(msg.getTimeCache());
				// The avatar URL is built from the activity's request parameters plus this
				// sender's uid and a 100 by 100 size, then turned into a URL by HttpUtil.toUrl
				// with Constants.URL035.
				DisPlayImage mDisPlayImage=new DisPlayImage(mContext.getParams_2());
				mDisPlayImage.uid=msg.getUid();
				mDisPlayImage.w="100";
				mDisPlayImage.h="100";
				ImageLoader.getInstance().displayImage(HttpUtil.toUrl(Constants.URL035,mDisPlayImage),holderLeftText.ivLeftIcon , options);
				convertView.setTag(holderLeftText);
				break;
			case VALUE_RIGHT_TEXT:
				
				ViewHolderRightText holderRightText = new ViewHolderRightText();
				convertView = mInflater.inflate(R.layout.list_item_right_text, null);
				holderRightText.ivRightIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holderRightText.btnRightText = (TextView) convertView.findViewById(R.id.btn_right_text);
				holderRightText.btnRightText.setText(parseMessage(msg.getDstr(), holderRightText.btnRightText));
				holderRightText.btnRightText.setMovementMethod(LinkMovementMethod.getInstance());  
				holderRightText.tvRightInfo = (TextView) convertView.findViewById(R.id.tv_right_info); 
				holderRightText.tvRightInfo.setText(msg.getTimeCache());
				// A userIcon starting with "i" is drawn from the activity's head-icon drawable.
				// Any other value, including null, goes to ImageLoader as the URI, and a null URI
				// shows the user2x placeholder.
				String incon=StockDiscussActivity.loginInfo.userIcon;
				if(incon!=null&&incon.startsWith("i")){
					holderRightText.ivRightIcon.setImageDrawable(mContext.getHeadIconDrawable());
				}else
				{
					ImageLoader.getInstance().displayImage(StockDiscussActivity.loginInfo.userIcon , holderRightText.ivRightIcon, options);
				}
				holderRightText.pbSendingState = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holderRightText.ivFailState = (ImageView) convertView.findViewById(R.id.iv_send_fail);
				// Both indicators are hidden before one is shown. SENDING_STATE shows the spinner,
				// FAIL_STATE the fail icon, and any other state (ChatSender sets SUCCESS_STATE on
				// success) shows neither.
				holderRightText.pbSendingState.setVisibility(View.GONE);
				holderRightText.ivFailState.setVisibility(View.GONE);
				if(msg.getState() == StockDiscussMessage.SENDING_STATE){
					holderRightText.pbSendingState.setVisibility(View.VISIBLE);
				}else if(msg.getState() == StockDiscussMessage.FAIL_STATE){
					holderRightText.ivFailState.setVisibility(View.VISIBLE);
				}
				
				convertView.setTag(holderRightText);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case VALUE_LEFT_TEXT:
				holderLeftText = (ViewHolderLeftText) convertView.getTag();
				String dstr = msg.getDstr();
				holderLeftText.btnLeftText.setText(parseMessage(dstr, holderLeftText.btnLeftText));
				if(msg.getUnm()!=null&&!("".equals(msg.getUnm())))
				{
					holderLeftText.tvLeftName.setText(msg.getUnm());
				}else
				{
					holderLeftText.tvLeftName.setText(msg.getUid());	
				}
				holderLeftText.tvLeftInfo.setText(msg.getTimeCache());
				DisPlayImage mDisPlayImage=new DisPlayImage(mContext.getParams_2());
				mDisPlayImage.uid=msg.getUid();
				mDisPlayImage.w="100";
				mDisPlayImage.h="100";
				ImageLoader.getInstance().displayImage(HttpUtil.toUrl(Constants.URL035,mDisPlayImage),holderLeftText.ivLeftIcon , options);
				break;
			case VALUE_RIGHT_TEXT:
				ViewHolderRightText holderRightText = (ViewHolderRightText) convertView.getTag();
				String dstr1 = msg.getDstr();
				holderRightText.btnRightText.setText(parseMessage(dstr1, holderRightText.btnRightText));
				holderRightText.tvRightInfo.setText(msg.getTimeCache());
				String incon = StockDiscussActivity.loginInfo.userIcon;
				if(incon != null && incon.startsWith("i")){
					holderRightText.ivRightIcon.setImageDrawable(mContext.getHeadIconDrawable());
				}else
				{
					ImageLoader.getInstance().displayImage(StockDiscussActivity.loginInfo.userIcon , holderRightText.ivRightIcon, options);
				}
				holderRightText.pbSendingState.setVisibility(View.GONE);
				holderRightText.ivFailState.setVisibility(View.GONE);
				if(msg.getState() == StockDiscussMessage.SENDING_STATE)
					holderRightText.pbSendingState.setVisibility(View.VISIBLE);
				else if(msg.getState() == StockDiscussMessage.FAIL_STATE)
					holderRightText.ivFailState.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
		// The listener is reattached on every bind because it captures this position's msg; a
		// recycled row would otherwise open the previous message's user. The click passes the name
		// when present, else the uid, matching the label.
		if(type==VALUE_LEFT_TEXT){
		holderLeftText.ivLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(msg.getUnm()!=null&&!(msg.getUnm()).equals("")){
					mContext.onHeadIconClicked(msg.getUnm());
				}else{
					mContext.onHeadIconClicked(msg.getUid());
				}
			}
		});
		}
		return convertView;
	}
	/**
	 * Decodes the image file at the given path, and returns null when the file cannot be opened or
	 * cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap=null;
		try {
			FileInputStream fis = new FileInputStream(url);
			 bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

	@Override
	public int getItemViewType(int position) {
		final StockDiscussMessage msg = myList.get(position);
		int type=msg.getType();
		Log.e("TYPE:",type+"");
		return type;
	}
	@Override
	public int getViewTypeCount() {
		return 7;
	}

	/**
	 * Spans are layered onto one builder in this order: names, stock links, faces. No pass inserts
	 * or deletes text, so the match offsets each pass takes from its own toString snapshot stay
	 * valid for the spans the others set.
	 */
	private SpannableStringBuilder parseMessage(String message, TextView tv){
		SpannableStringBuilder spanString = new SpannableStringBuilder(message);
		spanString = nickNameMatch(spanString);		
		spanString = stockNameMatch(spanString);
		return faceMatch(spanString);

		
	}
	private SpannableStringBuilder nickNameMatch(SpannableStringBuilder msg) {
		// Matches '@', one to fifteen non-whitespace characters and exactly one whitespace
		// character. In "@amy hi" the span covers "@amy " (0 to 5); a name with no whitespace
		// after it, as at the end of the text, is not highlighted.
		String regex = "@{1}\\S{1,15}\\s{1}";

		String s = msg.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			// The click does nothing; the span only draws the name in a fixed link colour with no
			// underline.
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(0xff3d76b8);
					ds.linkColor = 0xff3d76b8;
				}
			};
			msg.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return msg;
	}
	private SpannableStringBuilder stockNameMatch(SpannableStringBuilder msg) {
		final ArrayList<String> matchTextList = new ArrayList<String>();
		// Matches '$', a name, a code in parentheses and one whitespace character, for example
		// "$Abc(123) ".
		String regex = "\\$\\S+\\(\\S+\\)\\s";

		String s = msg.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		while (m.find()) {			
			final String stock=m.group();	
			int start = m.start();
			int end = m.end();
			matchTextList.add(stock);
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
							// 取出括号中的股票代码
							int codeStart = stock.indexOf("(");
							// For "$Abc(123) ": '(' is at 4, so codeStart becomes 5, ')' is at 8,
							// the code is "123", and the name is substring(1, 4), "Abc", the text
							// between '$' and '('.
							int codeEnd = stock.lastIndexOf(")");
							codeStart += 1;
							// 转换并取得准确的代码
							GCUtil mGcUtil = new GCUtil(mContext);
							// GCUtil turns the bare code into its prefixed form, and getMaketCode
							// then reads that prefix to set the stock's type.
							String code = mGcUtil.getCodeWithPrefix(stock.substring(codeStart, codeEnd));
							int start = 1;
							int end = codeStart - 1;
							String name = stock.substring(start, end);
							// Opens the details screen with a one-stock list under the "parames"
							// extra, plays the right_in transition and finishes the discussion
							// activity.
							Intent intent = new Intent(mContext,StockDetailsActivity.class);
							IntentStockDetail mIntentStockDetail = new IntentStockDetail();
							mIntentStockDetail.setCurrentIndex(0);
							mIntentStockDetail.setComFrom(1001);
							//从需要传入的股票代码里取出，市场类型、代码和名字
							ArrayList<IntentStock> list=new ArrayList<IntentStock>();
							IntentStock mIntentStock = new IntentStock();
							mIntentStock.setCode(code);
							mIntentStock.setName(name);
							mIntentStock.setType(getMaketCode(code));
							list.add(mIntentStock);
							mIntentStockDetail.setList(list);
							intent.putExtra("parames", mIntentStockDetail);
							if(mIntentStockDetail.getList() != null && mIntentStockDetail.getList().size() > 0){
								mContext.startActivity(intent);
								mContext.overridePendingTransition(R.anim.right_in, R.anim.noamin);
								mContext.finish();
							}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(0xff3d76b8);
					ds.linkColor = 0xff3d76b8;
				}
			};
			msg.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return msg;
	}
	
	private SpannableStringBuilder faceMatch(SpannableStringBuilder msg) {		
		// Matches '[', exactly two non-whitespace characters and ']', for example "[ab]". Only
		// names found in FacePageInfo's face map get an image; the others stay plain text.
		String regex = "\\[{1}\\S{2}\\]{1}";
		String s = msg.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		Map<String, Integer> faceMap=FacePageInfo.getInstance().getFaceMap();
		while (m.find()) {
			String faceName = m.group();
			int start = m.start();
			int end = m.end();
			
			if ((faceMap.get(faceName)) != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						faceMap.get(faceName));
				if (bitmap != null) {
					int rawHeigh = bitmap.getHeight();
					int rawWidth = bitmap.getWidth(); 
					// Each face is scaled to 48 by 48 pixels with separate x and y factors, so its
					// aspect ratio is not kept. A 96 by 72 bitmap gets widthScale 0.5 and
					// heightScale about 0.667, and both sides end at 48.
					int newHeight = 48;
					int newWidth = 48;
					// 计算缩放因子 
                    float heightScale = newHeight / (float)rawHeigh; 
                    float widthScale = newWidth / (float)rawWidth; 
                    // 新建立矩阵 
                    Matrix matrix = new Matrix(); 
                    matrix.postScale(widthScale, heightScale); 
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
					// The span draws the scaled bitmap in place of the bracketed text, which stays
					// in the string.
					ImageSpan imageSpan = new ImageSpan(mContext, newBitmap);
					msg.setSpan(imageSpan, start, end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return msg;
	}
	/**
	 * Maps the first letter of the prefixed code to a type number: E gives 1, A gives 2, B gives 3
	 * and N gives 4. Null or any other first letter gives 0.
	 */
	private int getMaketCode(String value) {
		int type = 0;
		if (value != null) {
			if (value.startsWith("E"))
				type = 1;
			else if (value.startsWith("N"))
				type = 4;
			else if (value.startsWith("A"))
				type = 2;
			else if (value.startsWith("B"))
				type = 3;
		}
		return type;
	}
}
