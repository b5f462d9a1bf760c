/*
 * Shows the phone's contacts in a list sorted by each contact's index string. A letter header sits
 * over the first contact of each initial, and a side letter bar scrolls the list to that initial.
 * init must find the views, then read the list through ContactReader, then build the adapter, then
 * set the listeners, because the adapter needs the list and the letter listener calls into the
 * adapter. Tapping a contact ends the activity with result code 200 and puts the contact's phone
 * and name in the extras "tlete" and "name"; the back button ends it without setting a result.
 */
package com.velverio.iqdii.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.me.friend.Contact;
import com.velverio.iqdii.me.friend.ContactReader;
import com.velverio.iqdii.view.LetterIndexView;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 返回按钮
     */
    private Button mButtonBack;
    /**
     * 联系人列表 
     */
    private ListView mListViewContact;
    /**
     * 提示文本
     */
    private TextView mTextViewToast;
    /**
     * 自定义字母索引控件.
     */
    private LetterIndexView mLetterIndexView;
    /**
     * 联系人列表的适配器
     */
    private ContactsAdapter mContactsAdapter;
    /**
     * 存储联系人信息。
     */
    private ArrayList<Contact> mArrayListContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_contects);
        init();
    }

    /**
     * 初始化的操作
     */
    private void init() {
        initViews();
        initArrayListContacts();
        initContactsAdapter();
        setListener();
    }

    private void initArrayListContacts() {
        mArrayListContacts = getAllContact(this);
    }

    /**
     * 读取手机通信录里的联系人。
     * @param ctx
     * 上下文
     * @return
     * 联系人列表
     */
    private ArrayList<Contact> getAllContact(Context ctx) {
        ContactReader mContactReader = new ContactReader();
        return mContactReader.getContacts(ctx);
    }

    private void initViews() {
        mListViewContact = (ListView) findViewById(R.id.lv_contact_list);
        mTextViewToast = (TextView) findViewById(R.id.tv_index_toast);
        mLetterIndexView = (LetterIndexView) findViewById(R.id.liv_index);
        // The letter bar is given the toast TextView so it can show the letter currently under the
        // finger.
        mLetterIndexView.setTextView(mTextViewToast);
        mButtonBack = (Button) findViewById(R.id.bt_back);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mButtonBack.setOnClickListener(this);
        mListViewContact.setOnItemClickListener(this);
        // 设置字母索引监听
        mLetterIndexView.setOnTouchLetterChangedListener(new LetterIndexView.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String m) {
                // The touched letter's first character is passed as a char code. For "C" that is
                // 67, and the first contact whose index starts with 'C' is selected. A letter with
                // no contacts yields -1, and the list stays where it is.
                int mPosition = mContactsAdapter.getSectionForPosition(m.charAt(0));
                if (mPosition != -1) {
                    mListViewContact.setSelection(mPosition);
                }
            }
        });
    }

    /**
     * 初始化联系人的录mListViewContact的适配器
     */
    private void initContactsAdapter() {
        // The adapter sorts this same list object in place, so afterwards mArrayListContacts is in
        // display order.
        mContactsAdapter = new ContactsAdapter(mArrayListContacts, ContactsActivity.this);
        mListViewContact.setAdapter(mContactsAdapter);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.bt_back) {
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts rows of the sorted list, which is the same object the adapter shows, so
        // it maps straight to the tapped contact.
        Contact mContact = mArrayListContacts.get(position);
        String tlete = mContact.getPh();
        String name = mContact.getName();

        Intent mIntent = new Intent();
        // The empty-string prefix turns a null phone or name into the text "null" instead of a
        // null extra.
        mIntent.putExtra("tlete", "" + tlete);
        mIntent.putExtra("name", "" + name);
        setResult(200, mIntent);
        finish();
        overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
    }

    /**
     * 联系人列表的适配器
     */
    public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

        private ArrayList<Contact> data;
        private LayoutInflater inflater;

        /**
         * data keeps a reference to the caller's list, and Collections.sort reorders that list in
         * place using Contact's own ordering, so the caller sees the sorted order too.
         */
        public ContactsAdapter(ArrayList<Contact> arrayList, Context ctx) {
            this.data = arrayList;
            // 排序
            Collections.sort(arrayList);
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 更新重新绘制
         * 
         * @param contactArr
         */
        public void update(ArrayList<Contact> contactArr) {
            // The new list is kept by reference and sorted in place, just as in the constructor,
            // before the list view is told to redraw.
            this.data = contactArr;
            Collections.sort(contactArr);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view's tag, so findViewById runs
         * only when a new row is inflated.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ly_me_friend_item, null);
                holder.mTextViewIndex = (TextView) convertView.findViewById(R.id.tv_contact_index);
                holder.mTextViewName = (TextView) convertView.findViewById(R.id.tv_friend_name);
                holder.mImageViewInco = (ImageView) convertView.findViewById(R.id.iv_contact_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 取得名字首字母
            int ascii = getPositionForSection(position);
            // 是该首字母的第一项时才显示索引
            if (position == getSectionForPosition(ascii)) {
                // A header letter is shown only on the first row whose index starts with that
                // character. With indexes "A", "A", "B", rows 0 and 2 show A and B and row 1 hides
                // its header. This relies on equal initials sitting next to each other after
                // sorting.
                holder.mTextViewIndex.setText(String.valueOf((char) ascii));
                holder.mTextViewIndex.setVisibility(View.VISIBLE);
            } else {
                holder.mTextViewIndex.setVisibility(View.GONE);
            }
            holder.mTextViewName.setText(data.get(position).getName());
            holder.mImageViewInco.setImageBitmap(data.get(position).getmBitmapPhoto());
            return convertView;
        }

        class ViewHolder {
            TextView mTextViewIndex;
            TextView mTextViewName;
            ImageView mImageViewInco;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getPositionForSection(int position) {
            // Here the argument is a list row, and the result is the char code of that contact's
            // first index character, for example 66 for an index beginning with "B". Each index
            // must hold at least one character.
            return data.get(position).getIndex().charAt(0);
        }

        @Override
        public int getSectionForPosition(int ascii) {
            // The scan runs from the top, so the lowest matching row is returned; -1 means no
            // contact's index starts with that character.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIndex().charAt(0) == ascii) {
                    return i;
                }
            }
            return -1;
        }

    }

}
