/*
 * A dialog whose content is an inflated loading layout with one text line that setInfo changes.
 * The text view is found in the constructor, so setInfo works both before and after show.
 */
package com.velverio.iqdii.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velverio.iqdii.R;

@SuppressLint("InflateParams")
public class MProgressDialog extends Dialog
{

	private TextView mTextViewInfo;

	public MProgressDialog(Context context)
	{
		super(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.ly_comm_dialog_loading2, null);
		mTextViewInfo = (TextView) v.findViewById(R.id.tv_loadDialog2_info);
		this.setContentView(v);
	}
	
	public void setInfo(String text){
		mTextViewInfo.setText(text);
	}

}
