/*
 * Builds the tab pages on a stock detail screen: news, notices and forum for types A, HK and US,
 * or only news and forum for types IA and IUS. The context must be an Activity whose intent
 * carries the current stock, which init reads once. getContentView creates a fresh vertical
 * LinearLayout for each page and fills it from any list already stored. setXW, setGG and setLT
 * later store new data and rebuild that page's layout, so the matching page must have been created
 * first. Each page shows at most five rows followed by a row that opens the full list or the stock
 * discussion.
 */
package com.velverio.iqdii.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.AnimCommon;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.DisPlayImage;
import com.velverio.iqdii.datamanager.bean.IntentStock;
import com.velverio.iqdii.datamanager.bean.IntentStockDetail;
import com.velverio.iqdii.datamanager.bean.ResGetStockTl;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.datamanager.bean.TL;
import com.velverio.iqdii.market.EnterIntoStockDiscussListner;
import com.velverio.iqdii.market.NewsAndNoticList;
import com.velverio.iqdii.market.PDFActivity;
import com.velverio.iqdii.market.PDFWebActivity;
import com.velverio.iqdii.news.NewsDetailActivity;
import com.velverio.iqdii.news.discuss.FacePageInfo;
import com.velverio.iqdii.news.discuss.TimeConvert;
import com.velverio.iqdii.util.GCUtil;
import com.velverio.iqdii.util.HttpUtil;
import com.velverio.iqdii.util.RelativeDateFormat;
import com.velverio.iqdii.util.SharePreferenceUtil;
import com.velverio.iqdii.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TableXGTAdapter extends TableAdapter
{

	private final String TYPE_A = "A";

	private final String TYPE_HK = "HK";

	private final String TYPE_IA = "IA";

	private final String TYPE_US = "US";

	private final String TYPE_IUS = "IUS";

	private String[] msgs;

	/**
	 * Market type code that decides which pages exist; it is compared against the TYPE_ constants
	 * above.
	 */
	private String type;

	private String[] news;

	private String[] notices;

	private ResGetStockTl mTLData;

	private ArrayList<StockNews> xwList;

	private ArrayList<StockNews> gglist;

	private ArrayList<TL> ltList;

	protected DisplayImageOptions options;

	private ImageLoader mImageLoaderHead = ImageLoader.getInstance();

	private LinearLayout mLlStockXW;

	private LinearLayout mLlStockGG;

	private LinearLayout mLlStockLT;
	private Context ctx;

	private String[] headLabel = {"新闻", "公告", "论坛"};

	private String[] headLabelIA = {"新闻", "论坛"};

	private Resources mResources;

	/**
	 * Static, so it is created by the first instance and then shared by every later instance.
	 */
	public static SharePreferenceUtil mSharePreferenceUtil;

	private IntentStockDetail mIntentStockDetail;

	private int currentIndex;

	private int currentType;

	private String currentCode;

	private String currentName;

	private GCUtil mGcUtil;

	/**
	 * The context is cast to Activity throughout, both for the intent extras and for starting
	 * screens.
	 */
	public TableXGTAdapter(Context context, String type)
	{
		super(context);
		this.type = type;
		this.ctx = context;
		init();
	}

	private void init()
	{
		if (mSharePreferenceUtil == null)
		{
			mSharePreferenceUtil = new SharePreferenceUtil((Activity) ctx);
		}

		mGcUtil=new GCUtil(mContext);

		mResources = mContext.getResources();
		// The "parames" extra must be an IntentStockDetail; currentIndex picks the IntentStock
		// whose code, name and type feed the "more" rows and the discussion listener.
		mIntentStockDetail = (IntentStockDetail) ((Activity)ctx).getIntent().getSerializableExtra("parames");
		currentIndex = mIntentStockDetail.getCurrentIndex();
		IntentStock mIntentStock = (IntentStock) mIntentStockDetail.getList().get(currentIndex);
		currentCode = mIntentStock.code;
		currentName = mIntentStock.name;
		currentType = mIntentStock.type;
	}

	public void setData(String[] headLabels, String[] des, String[] lis)
	{
		news = headLabels;
		notices = des;
		msgs = lis;
	}

	/**
	 * Rebuilds mLlStockXW in place, which therefore must already exist from getContentView.
	 */
	public void setXW(ArrayList<StockNews> list)
	{
		xwList = list;
		setXWContent();
		mLlStockXW.requestLayout();
	}

	public void setGG(ArrayList<StockNews> list)
	{
		gglist = list;
		setGGContent();
		mLlStockGG.requestLayout();
	}

	/**
	 * Passing true makes the forum page show the discussion entry even when the list is null.
	 */
	public void setLT(ArrayList<TL> list, ResGetStockTl tl)
	{
		mTLData = tl;
		ltList = list;
		setLTContent(true);
		mLlStockLT.requestLayout();
	}

	@Override
	public int getCount()
	{
		// Any type outside these four, including US, gets the three-label set.
		if (type.equals(TYPE_IA) || type.equals(TYPE_IUS))
		{
			return headLabelIA.length;
		} else if (type.equals(TYPE_A) || type.equals(TYPE_HK))
		{
			return headLabel.length;
		} else
		{
			return headLabel.length;
		}
	}


	@Override
	public String getHeadLabel(int position)
	{
		// position must be below getCount, or the array index throws.
		if (type.equals(TYPE_IA) || type.equals(TYPE_IUS))
		{
			return headLabelIA[position];
		} else if (type.equals(TYPE_A) || type.equals(TYPE_HK) || type.equals(TYPE_US))
		{
			return headLabel[position];
		} else
		{
			return headLabel[position];
		}
	}

	/**
	 * Types outside the five constants fall through both branches and return null. The layout
	 * fields are replaced on each call, so later setters update only the most recently created
	 * page.
	 */
	@Override
	public View getContentView(int position)
	{
		View mView = null;
		if (type.equals(TYPE_IA) || type.equals(TYPE_IUS))
		{
			switch (position)
			{
				case 0:
					mLlStockXW = new LinearLayout(mContext);
					mLlStockXW.setOrientation(LinearLayout.VERTICAL);
					mLlStockXW.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					setXWContent();
					mView = mLlStockXW;
					break;
				case 1:
					mLlStockLT = new LinearLayout(mContext);
					mLlStockLT.setOrientation(LinearLayout.VERTICAL);
					mLlStockLT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					setLTContent(false);
					mView = mLlStockLT;
					break;
			}
		} else if (type.equals(TYPE_A) || type.equals(TYPE_HK) || type.equals(TYPE_US))
		{
			switch (position)
			{
				case 0:
					mLlStockXW = new LinearLayout(mContext);
					mLlStockXW.setOrientation(LinearLayout.VERTICAL);
					mLlStockXW.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					setXWContent();
					mView = mLlStockXW;
					break;
				case 1:
					mLlStockGG = new LinearLayout(mContext);
					mLlStockGG.setOrientation(LinearLayout.VERTICAL);
					mLlStockGG.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					setGGContent();
					mView = mLlStockGG;
					break;
				case 2:
					mLlStockLT = new LinearLayout(mContext);
					mLlStockLT.setOrientation(LinearLayout.VERTICAL);
					mLlStockLT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					setLTContent(false);
					mView = mLlStockLT;
					break;
			}
		}

		return mView;
	}

	private void setXWContent()
	{
		// With no data yet, the page is left as it is.
		if (xwList == null)
		{
			return;
		}
		// Old rows are cleared only for a non-empty list, so an empty list leaves earlier rows in
		// place and adds nothing.
		if (xwList.size() > 0)
		{
			mLlStockXW.removeAllViews();
		}
		int newsVisibleNum = 0;
		for (final StockNews mStockNews : xwList)
		{
			View mView = inflater.inflate(R.layout.ly_comm_stock_news, null);
			TextView mTextViewNews = (TextView) mView.findViewById(R.id.tv_news);
			TextView mTextViewTime = (TextView) mView.findViewById(R.id.tv_news_time);
			mTextViewNews.setText(mStockNews.getTitle());
			mTextViewTime.setText(RelativeDateFormat.format(mStockNews.getTime()));
			mLlStockXW.addView(mView);

			mView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Opens the article with its id, title and summary as extras.
					Intent mIntent = new Intent();
					mIntent.setClass((Activity)ctx, NewsDetailActivity.class);
					mIntent.putExtra("newsid", mStockNews.getNid());
					mIntent.putExtra("newstitle", mStockNews.getTitle());
					mIntent.putExtra("newssummy", mStockNews.getSummary());
					((Activity)ctx).startActivity(mIntent);
					((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				}
			});
			newsVisibleNum++;
			// Caps the page at five rows.
			if (newsVisibleNum == 5)
			{
				break;
			}
		}
		// A list of five or more gets the "more" row, so five items show all five plus "more",
		// while four items show four rows and no "more".
		if (xwList.size() > 4)
		{
			View mViewMore = inflater.inflate(R.layout.ly_comm_more, null);
			mLlStockXW.addView(mViewMore);
			mViewMore.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the full list in "news" mode for the current stock.
					Intent mIntent=new Intent((Activity)ctx,NewsAndNoticList.class);
					mIntent.putExtra("type","news");
					mIntent.putExtra("code", currentCode);
					mIntent.putExtra("name", currentName);
					AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
					((Activity)ctx).startActivity(mIntent);
				}
			});
		}
	}

	private void setGGContent()
	{
		if (gglist == null)
		{
			return;
		}
		if (gglist.size() > 0)
		{
			mLlStockGG.removeAllViews();
		}
		int noticeVisibleNum = 0;
		// Same five-row cap and clearing rule as the news page.
		for (final StockNews mStockNews : gglist)
		{
			View mView = inflater.inflate(R.layout.ly_comm_stock_news, null);
			TextView mTextViewNews = (TextView) mView.findViewById(R.id.tv_news);
			TextView mTextViewTime = (TextView) mView.findViewById(R.id.tv_news_time);
			mTextViewNews.setText(mStockNews.getTitle());
			mTextViewTime.setText(RelativeDateFormat.format(mStockNews.getTime()));
			mLlStockGG.addView(mView);
			mView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					// The whole item is passed as the "stock" extra to either viewer.
					it.putExtra("stock", mStockNews);
					AnimCommon.set(R.anim.right_in, R.anim.push_left_out);
					// Only an attachment equal to "pdf" opens PDFActivity; any other value,
					// including null, opens PDFWebActivity.
					if("pdf".equals(mStockNews.getAtta())){
						it.setClass((Activity)ctx, PDFActivity.class);
						((Activity)ctx).startActivity(it);
						((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					}
					else{
						it.setClass((Activity)ctx, PDFWebActivity.class);
						((Activity)ctx).startActivity(it);
						((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
					}
				}
			});
			noticeVisibleNum++;
			if (noticeVisibleNum == 5)
			{
				break;
			}
		}
		if (gglist.size() > 4)
		{
			View mViewMore = inflater.inflate(R.layout.ly_comm_more, null);
			mLlStockGG.addView(mViewMore);
			mViewMore.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent mIntent=new Intent((Activity)ctx,NewsAndNoticList.class);
					// Same full-list screen as news, but in "notic" mode.
					mIntent.putExtra("type","notic");
					mIntent.putExtra("code", currentCode);
					mIntent.putExtra("name", currentName);
					((Activity)ctx).startActivity(mIntent);
					((Activity)ctx).overridePendingTransition(R.anim.right_in, R.anim.push_left_out);
				}
			});
		}
	}

	private void setLTContent(boolean isOnRefresh)
	{
		// When called while building the page, a missing list leaves the page empty.
		if (ltList == null && !isOnRefresh)
		{
			return;
		}

		// No forum data on refresh: show only the entry with zero users online
		if (ltList == null && isOnRefresh)
		{
			// Clears the page first, so a refresh with no data replaces any old rows with just
			// this entry.
			mLlStockLT.removeAllViews();
			View mViewMore = inflater.inflate(R.layout.ly_comm_more, null);
			TextView mTextViewTitle = (TextView) mViewMore.findViewById(R.id.tv_title_name);
			String str = "点击参与讨论" + "( 0 人在线)";
			mTextViewTitle.setText(str);
			mTextViewTitle.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style));
			mLlStockLT.addView(mViewMore);
			EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner((Activity)ctx,
					mSharePreferenceUtil, currentCode, currentName, currentType, "stock"
			);
			mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
			return;
		}

		// Null is already handled above, so only the size matters here; an empty list keeps old
		// rows and then gets the zero-online entry added.
		if (ltList.size() > 0 && ltList != null)
		{
			mLlStockLT.removeAllViews();
		}
		int tlVisibleNum = 0;
		TimeConvert timeConvert = new TimeConvert();
		// Forum rows get no click listener of their own; the entry at the end is the only way into
		// the discussion.
		for (TL mTL : ltList)
		{
			View mView = inflater.inflate(R.layout.ly_comm_stock_tl, null);
			TextView mTextViewNick = (TextView) mView.findViewById(R.id.tv_nick);
			TextView mTextViewDes = (TextView) mView.findViewById(R.id.tv_news);
			TextView mTextViewTime = (TextView) mView.findViewById(R.id.tv_news_time);
			ImageView mImageViewHead = (ImageView) mView.findViewById(R.id.iv_inco);
			// Requests the poster's avatar at 100 by 100 using the common parameters plus uid;
			// ImageLoader fills the view when the image arrives.
			DisPlayImage mDisPlayImage = new DisPlayImage(Utils.getCommonParams(ctx));
			mDisPlayImage.uid = mTL.getUid();
			mDisPlayImage.w = "100";
			mDisPlayImage.h = "100";
			mImageLoaderHead.displayImage(HttpUtil.toUrl(Constants.URL035, mDisPlayImage), mImageViewHead, options);

			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mTL.getDstr());
			mTextViewNick.setText(mTL.getUnm());
			// Face tokens in the post text are turned into images by faceMatch.
			mTextViewDes.setText(faceMatch(mSpannableStringBuilder));
			mTextViewTime.setText(timeConvert.setTimeReverse(mTL.getTime()));
			mLlStockLT.addView(mView);
			tlVisibleNum++;
			if (tlVisibleNum == 5)
			{
				break;
			}
		}
		// With an empty list, the entry shows zero users online; otherwise the count comes from
		// mTLData.
		if (ltList.size() == 0)
		{
			View mViewMore = inflater.inflate(R.layout.ly_comm_more, null);
			TextView mTextViewTitle = (TextView) mViewMore.findViewById(R.id.tv_title_name);
			mTextViewTitle.setText("点击参与讨论( 0 人在线)");
			mTextViewTitle.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style));
			mLlStockLT.addView(mViewMore);
			EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner((Activity)ctx,
					mSharePreferenceUtil, currentCode, currentName, currentType, "stock"
			);
			mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
		} else
		{
			// mTLData is set together with ltList in setLT, so a non-empty list comes with its
			// online count.
			String online = mTLData.getOnline();
			View mViewMore = inflater.inflate(R.layout.ly_comm_more, null);
			TextView mTextViewTitle = (TextView) mViewMore.findViewById(R.id.tv_title_name);
			// An online value of "12" gives the label 点击参与讨论(12人在线).
			String str = "点击参与讨论" + "(" + online + "人在线)";
			mTextViewTitle.setText(str);
			mTextViewTitle.setTextColor(mResources.getColor(R.color.comm_stock_text_blue_blank_style));
			mLlStockLT.addView(mViewMore);
			EnterIntoStockDiscussListner mEnterIntoStockDiscussListner = new EnterIntoStockDiscussListner((Activity)ctx,
					mSharePreferenceUtil, currentCode, currentName, currentType, "stock"
			);
			mViewMore.setOnClickListener(mEnterIntoStockDiscussListner);
		}
	}

	private SpannableStringBuilder faceMatch(SpannableStringBuilder msg)
	{
		// Matches an opening bracket, exactly two non-whitespace characters and a closing bracket;
		// in "hi[xy]" the match runs from index 2 to 6.
		String p = "\\[{1}\\S{2}\\]{1}";
		String s = msg.toString();
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(s);
		Map<String, Integer> mFaceMap = FacePageInfo.getInstance().getFaceMap();
		while (matcher.find())
		{
			String digit = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// Only tokens found in the face map are replaced; other bracketed text stays as plain
			// text.
			if (mFaceMap.get(digit) != null)
			{
				// Each match decodes its drawable again, even when the same face repeats.
				Bitmap pngBM = BitmapFactory.decodeResource(ctx.getResources(),
						mFaceMap.get(digit).intValue());
				if (pngBM != null)
				{
					int rawHeigh = pngBM.getHeight();
					int rawWidth = pngBM.getHeight();
					int newHeight = 48;
					int newWidth = 48;
					// scale factors for the target size
					float scaleWidth = ((float) newHeight) / rawHeigh;
					float scaleHeight = ((float) newWidth) / rawWidth;
					// matrix applying the scale
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					// scaled face bitmap
					Bitmap newBM = Bitmap.createBitmap(pngBM, 0, 0, rawWidth, rawHeigh, matrix, true);
					ImageSpan imgspan = new ImageSpan(ctx, newBM);
					// The span covers the whole token, so the image is drawn in place of its text;
					// msg is changed in place and also returned.
					msg.setSpan(imgspan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return msg;
	}
}
