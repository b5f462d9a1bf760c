/*
 * Provides a comment input bar made of a text field, a send button, an emoticon board and a stock
 * picker. Both constructors inflate the layout, bind the views, attach this class as the click
 * listener and then load the emoticon data, in that order, because each step uses fields set by
 * the one before. Emoticon taps arrive through keyClickedIndex and are inserted as image spans.
 * Stock picks come back through onActivityResult, which the host activity must forward, and are
 * recorded in the stock map. On send, recorded stock tokens are expanded with their codes and the
 * text is handed to the EmotionListener.
 */
package com.velverio.iqdii.news.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.StockSearch;
import com.velverio.iqdii.market.StockSearch2Activity;
import com.velverio.iqdii.news.discuss.adapter.EmoticonsGridAdapter;
import com.velverio.iqdii.news.discuss.adapter.EmoticonsPagerAdapter;
import com.velverio.iqdii.util.GCUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Handles every child click itself, and the grid adapter reports emoticon taps back through
 * keyClickedIndex.
 */
public class EmotionBar extends LinearLayout implements View.OnClickListener, EmoticonsGridAdapter.KeyClickListener {


    public static final int REQUEST_CODE = 1;//选择股票跳转

    private EmoticonsPagerAdapter mPagerAdapter;
    private ViewPager mVpEmotion;

    private Button mBtSend;
    private ImageButton mIbEmotion;
    private ImageButton mIbStock;

    private EditText mEtInput;
    private LinearLayout mLlEmotionBoard;

    /**
     * Set together with the board's visibility in setViews and changeEmotionBoardVisibility, so
     * the flag and the board stay in step.
     */
    private boolean isEmotionShowing = false;

    /**
     * Drawable ids are kept sorted ascending so keyClickedIndex can binary-search them, and a
     * position in this list is used as an index into mEmotionDes.
     */
    private ArrayList<Integer> mEmotionIds;
    private String[] mEmotionDes;

    private EmotionListener mListener;//点击事件监听接口
    /**
     * Maps each inserted "$name" token to its stock code; addStockToInput adds entries and the
     * send click reads them.
     */
    private HashMap<String, String> stock;//股票列表
    private GCUtil mGcUtil;//股票处理函数

    public EmotionBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_emotion_bar, this);
        setViews();
        setListeners();
        initData();
    }

    public EmotionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_emotion_bar, this);
        setViews();
        setListeners();
        initData();
    }

    private void setViews() {
        mBtSend = (Button) findViewById(R.id.bt_send);
        mIbEmotion = (ImageButton) findViewById(R.id.ib_emotion);
        mIbStock = (ImageButton) findViewById(R.id.ib_stock);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mLlEmotionBoard = (LinearLayout) findViewById(R.id.ll_emotion_container);
        mVpEmotion = (ViewPager) findViewById(R.id.vp_emotion);
        mEtInput.requestFocus();
        hideKeyboard();
        // The board starts hidden, which matches isEmotionShowing being false.
        mLlEmotionBoard.setVisibility(GONE);
        isEmotionShowing = false;
    }

    private void setListeners() {
        mIbEmotion.setOnClickListener(this);
        mBtSend.setOnClickListener(this);
        mIbStock.setOnClickListener(this);
        mEtInput.setOnClickListener(this);
    }

    private void initData() {
        TypedArray emotions = getResources().obtainTypedArray(R.array.emotion_drawable_ids);
        mEmotionIds = new ArrayList<Integer>();
        for (int i = 0; i < emotions.length(); i++) {
            // An entry that is not a resource reference yields -1.
            mEmotionIds.add(emotions.getResourceId(i, -1));
        }
        // The binary search in keyClickedIndex needs this order, and the description array must
        // follow the same sorted order for mEmotionDes[pos] to match the tapped image.
        Collections.sort(mEmotionIds);

        // The ids are already copied out, so the TypedArray can be released here.
        emotions.recycle();
        mEmotionDes = getResources().getStringArray(R.array.emotion_drawable_description);
        mPagerAdapter = new EmoticonsPagerAdapter(getContext(), mEmotionIds, this);
        mVpEmotion.setAdapter(mPagerAdapter);

        stock = new HashMap<String, String>();
        mGcUtil = new GCUtil(getContext());
    }

    /**
     * Receives the drawable id of the tapped key, not its position in the grid.
     */
    public void keyClickedIndex(int index) {
        if (index == R.drawable.emotion_del_normal) {
            //删除
            KeyEvent downEvent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            // Only a key-down DEL is dispatched, so the field deletes the character before the
            // cursor, as the soft keyboard's delete key would.
            mEtInput.dispatchKeyEvent(downEvent);
        } else {
            // A negative result means the id is not among the loaded emoticons, and the tap is
            // then ignored.
            int pos = Collections.binarySearch(mEmotionIds, index);
            if (pos >= 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), index);
                // The image is shown at half size; for example, a 64x64 bitmap becomes 32x32.
                ImageSpan imageSpan = new ImageSpan(getContext(), Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false));
                String faceText = mEmotionDes[pos];
                SpannableString spannableString = new SpannableString(faceText);
                // The image covers the bracketed part of the text. For "[微笑]", indexOf gives 0 and
                // 3, so the span covers 0..4, the whole tag. The underlying text still holds the
                // tag, and that tag is what getText returns on send.
                spannableString.setSpan(imageSpan, faceText.indexOf('['), faceText.indexOf(']') + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEtInput.append(spannableString);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_emotion:
            hideKeyboard();
            changeEmotionBoardVisibility();
            break;
        case R.id.bt_send:
            // setEmotionListener must be called before the first send, because mListener is used
            // below without a null check.
            String text = mEtInput.getText().toString().trim();
            if (!text.equals("")) {
                for (String key : stock.keySet()) {
                    String value = stock.get(key);
                    if (text.contains(key)) {
                        // Each recorded token gains its code; for example, "$Name" becomes
                        // "$Name(" + getCodeWithSuffix(code) + ") ". replace changes every
                        // occurrence of the token.
                        text = text.replace(key, key + "(" + mGcUtil.getCodeWithSuffix(value) + ") ");
                    }
                }
            }
            mEtInput.setText("");
            mListener.postText(text);
            break;
        case R.id.ib_stock:
            Intent intent = new Intent(getContext(), StockSearch2Activity.class);
            intent.putExtra("search_from", 0);
            ((Activity)getContext()).startActivityForResult(intent, REQUEST_CODE);//返回时上一层响应
            break;
        case R.id.et_input:
            // Tapping the field while the board is open closes the board.
            if (isEmotionShowing) {
                changeEmotionBoardVisibility();
            }
            break;
        }

    }

    public boolean onKeyDown (int keyCode, KeyEvent event){
        boolean isSuccess = true;
        // Back is consumed when it closes an open board; otherwise the default handling decides
        // the return value.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEmotionShowing) {
            changeEmotionBoardVisibility();
        } else {
            isSuccess = super.onKeyDown(keyCode, event);
        }
        return isSuccess;
    }

    private void changeEmotionBoardVisibility() {
        if (isEmotionShowing) {
            mLlEmotionBoard.setVisibility(GONE);
            isEmotionShowing = false;
        } else {
            mLlEmotionBoard.setVisibility(VISIBLE);
            isEmotionShowing = true;
        }
    }

    public void hideEmotionBoard() {
        if (isEmotionShowing) {
            changeEmotionBoardVisibility();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }

    public void setEmotionListener(EmotionListener listener) {
        this.mListener = listener;
    }


    /**
     * The text is always appended at the end of the field, whatever the cursor position.
     */
    public void appendText(CharSequence text) {
        mEtInput.append(text);
    }

    /**
     * 结果返回
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        // Only successful stock-picker results are handled, and data must carry a serializable
        // StockSearch under the key "StockSearch".
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            StockSearch stockName = (StockSearch) data.getExtras().getSerializable("StockSearch");
            addStockToInput(stockName.getName(), stockName.getCode());
        }
    }

    /**
     * 在输入框插入股票名称并记录其股票代码
     */
    private void addStockToInput(String name, final String code) {
        // The same "$"-prefixed string serves as both the shown token and the map key, so a later
        // pick with the same name overwrites the stored code.
        SpannableString spanString = new SpannableString("$" + name);
        stock.put("$" + name, code);
        // The span does nothing on click; it only draws the token in blue with no underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
                ds.setColor(0xFF3D76B8); // 修改字体颜色
                ds.linkColor = 0xFF3D76B8;
            }
        };
        // INCLUSIVE_EXCLUSIVE extends the span to text inserted at its start but not to text
        // inserted at its end.
        spanString.setSpan(clickSpan, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEtInput.append(spanString);
    }
    public interface EmotionListener {
        public void postText(String content);
    }
}
