/*
 * Lists friend search results and opens FriendDetailActivity for a tapped row. The results arrive
 * as a serialized ArrayList of Friend under the "datas" extra. The row's name, uid, note name and
 * friend flag are copied into a new FriendParams with no message id and "jyb" as source. The back
 * button closes the screen with a slide-out animation.
 */
package com.velverio.iqdii.me.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;

import java.util.ArrayList;

/** 搜索结果页面 */
public class FriendSearchActivity extends BaseActivity implements View.OnClickListener {

    private Button mButtonBack;

    private ListView mListViewResult;

    private ArrayList<Friend> datas;
    private SearchFriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_me_friend_search);
        setViews();
        setListeners();
        initData();
    }

    private void setViews() {
        this.mButtonBack = (Button) findViewById(R.id.bt_back);
        this.mListViewResult = (ListView) findViewById(R.id.lv_search_friends);
    }

    private void setListeners() {
        this.mButtonBack.setOnClickListener(this);
        this.mListViewResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FriendSearchActivity.this, FriendDetailActivity.class);
                // The tapped result is passed as the FriendParams that the detail screen reads.
                intent.putExtra("friendParams", new FriendParams(datas.get(position).getUnm(), datas.get(position).getUid(), datas.get(position).getNnm(), null, datas.get(position).getFriend(), "jyb"));
                // Started without asking for a result, so changes made on the detail screen do not
                // update this list.
                startActivity(intent);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The same list backs the adapter and the click handler, so a tapped row's position
        // indexes straight into datas.
        datas = (ArrayList<Friend>) getIntent().getExtras().getSerializable("datas");
        adapter = new SearchFriendAdapter(this, datas);
        mListViewResult.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_back) {
            finish();
            overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
        }
    }
}
