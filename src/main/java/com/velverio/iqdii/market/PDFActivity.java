/*
 * Shows a stock item's title and relative time with a download button. On tap it fetches the
 * item's PDF attachment on a background thread into a shared external directory and opens it in
 * PDFReadActivity. A URL that does not start with "http" is first resolved through the data
 * manager. SaveData derives the file name, reuses a non-empty cached file, evicts the oldest file
 * once 15 are cached, and streams the download through sava, which sets isFinish on completion. UI
 * state moves through mHandler codes 0 (downloading), 1 (idle) and 3 (failed), so the download
 * thread changes views only through messages.
 */
package com.velverio.iqdii.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.datamanager.bean.ReqGetMessageById;
import com.velverio.iqdii.datamanager.bean.ResGetMessageById;
import com.velverio.iqdii.datamanager.bean.StockNews;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.RelativeDateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;

public class PDFActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mPdfTopBarBg;// 顶部背景
	private Button mButtonBack;
	private Button mButtonDowload;
	private TextView mTextViewTitle;
	private TextView mTextViewTime;
	private ImageView mImageView;
	private RelativeLayout mRelativeLayoutDownload;
	private StockNews mStockNews; // 详情数据
	/**
	 * Oldest-first index of the cached files, keyed by lastModified. getFilePathName rebuilds it
	 * and SaveData reads it to pick the file to evict; of several files sharing a timestamp, only
	 * the last one listed is kept.
	 */
	private TreeMap<Long, File> tm;
	/**
	 * Same directory that PDFReadActivity opens files from, so a name written here must resolve
	 * there too.
	 */
	private String fileDir = Environment.getExternalStorageDirectory().getPath() + "/iqdiiDown";

	private File file;
	/**
	 * Set by SaveData and passed as the "pdf" extra; the reader appends it to its own copy of this
	 * directory.
	 */
	private String pdfname = "";
	/**
	 * Kept so the back button can interrupt a running download; sava checks the interrupt flag
	 * between chunks.
	 */
	private Thread mThread;
	/**
	 * Written by the download thread in sava and returned by SaveData as the success result; a
	 * file that is already present counts as finished.
	 */
	boolean isFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_comm_pda);

		findViews();
		init();
		setListeners();

		setLongClickShareView(mPdfTopBarBg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Code 1 restores the download button, e.g. when returning from the reader after a
		// download had hidden it.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bt_back) {
			if (mThread != null) {
				try {
					// Interrupting makes sava throw on its next chunk, which deletes the partial
					// file so it is not later taken as cached.
					mThread.interrupt();
				} catch (Exception e) {
				}
			}
			finish();
			overridePendingTransition(R.anim.noamin, R.anim.push_right_out);
		} else if (viewId == R.id.bt_download) {
			// Code 0 swaps the button for the loading view before the thread starts.
			mHandler.sendEmptyMessage(0);
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					String url = mStockNews.getAtta_url();

					// A value without an http prefix is treated as a message id and resolved to
					// the real attachment URL with getMessageById. Result 1 means success;
					// anything else shows the failure state.
					if (!url.startsWith("http")) {
						ReqGetMessageById req = new ReqGetMessageById(getParams_2(), url);
						Msg<ResGetMessageById> msg = mDataManager.getMessageById(req);
						if (msg.getResult() == 1) {
							url = msg.getT().getMsg().getAtta_url();
							// isFinishing is checked so that a download ending after the user has
							// left does not open the reader.
							if (SaveData(url) && !isFinishing()) {
								Intent intent = new Intent(PDFActivity.this, PDFReadActivity.class);
								intent.putExtra("pdf", pdfname);
								isFinish = false;
								startActivity(intent);
							} else {
								mHandler.sendEmptyMessage(3);
							}
						} else {
							mHandler.sendEmptyMessage(3);
						}
					} else {
						if (SaveData(url) && !isFinishing()) {
							Intent intent = new Intent(PDFActivity.this, PDFReadActivity.class);
							intent.putExtra("pdf", pdfname);
							isFinish = false;
							startActivity(intent);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				}
			});
			mThread.start();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		mStockNews = (StockNews) getIntent().getSerializableExtra("stock");
		// A parse failure is only logged, leaving date null, and that null is still passed to
		// RelativeDateFormat.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
		Date date = null;
		try {
			date = sdf.parse(mStockNews.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mTextViewTime.setText(RelativeDateFormat.format(date));
		mTextViewTitle.setText("" + mStockNews.getTitle());
		// The loading frame animation has to be started explicitly; setting it as the background
		// alone does not run it.
		mImageView.setBackgroundResource(R.anim.loading_rotate);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();
		mAnimationDrawable.start();
	}

	private void findViews() {
		mPdfTopBarBg = (RelativeLayout) findViewById(R.id.rl_pda_topbar_bg);
		mButtonBack = (Button) findViewById(R.id.bt_back);
		mButtonDowload = (Button) findViewById(R.id.bt_download);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mTextViewTime = (TextView) findViewById(R.id.tv_time);
		mImageView = (ImageView) findViewById(R.id.iv_loading);
		mRelativeLayoutDownload = (RelativeLayout) findViewById(R.id.rl_downloading);
	}

	private void setListeners() {
		mButtonBack.setOnClickListener(this);
		mButtonDowload.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes are 0 for downloading, 1 for idle and 3 for failed. Case 1 does not reset the
			// label, so the retry text from case 3 stays after a later resume.
			switch (msg.what) {
			case 0:
				mButtonDowload.setVisibility(View.GONE);
				mRelativeLayoutDownload.setVisibility(View.VISIBLE);
				break;
			case 1:
				mButtonDowload.setVisibility(View.VISIBLE);
				mRelativeLayoutDownload.setVisibility(View.GONE);
				break;
			case 3:
				mButtonDowload.setVisibility(View.VISIBLE);
				mButtonDowload.setText("下载失败点击重试");
				mRelativeLayoutDownload.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Returns true only when a non-empty file of the derived name exists or a download completed.
	 * Any exception yields false, including the one from a URL shorter than nine characters that
	 * lacks a .pdf ending.
	 */
	public boolean SaveData(String url) {

		try {
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				// Name derivation: ".../files/report.pdf" gives "report.pdf". Any other URL uses
				// its last nine characters plus ".PDF", e.g. "...id=123456789" gives
				// "123456789.PDF".
				if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
					pdfname = url.substring(url.lastIndexOf("/") + 1, url.length());
				} else {
					pdfname = url.substring(url.length() - 9, url.length()) + ".PDF";
				}

				file = new File(fileDir + "/" + pdfname);
				// The canonical-path check rejects names whose "../" segments would lead out of
				// fileDir.
				if (!isInFileDir(file)) {
					return false;
				}
				File dirs = new File(fileDir);
				Log.i("info===", dirs.exists() + "===" + pdfname);
				// A non-empty file of the same name is treated as already downloaded and reused
				// without a network call.
				if (file.getParentFile().exists() && file.length() != 0) {
					return true;
				}
				if (dirs.exists()) {
					File[] files = getFilePathName(dirs);
					Log.i("info", files.length + "---");
					// Caps the cache: with 15 or more files, the one with the smallest
					// lastModified is deleted before a new one is downloaded.
					if (files.length >= 15) {
						delete(tm.get(tm.firstKey()).getPath());
					}
				}

				HttpEntity entity = HttpEntityUtil.getEntity(url);
				InputStream inputStream = entity.getContent();
				sava(file, inputStream);
				inputStream.close();
				// The outcome comes back from sava through the isFinish field rather than a return
				// value.
				return isFinish;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e2) {
			}
		}
		return false;
	}

	/**
	 * Lists dir, rebuilds tm from the listing and logs each entry in timestamp order. It returns
	 * the raw listing so the caller can count it.
	 */
	private File[] getFilePathName(File dir) {
		tm = new TreeMap<Long, File>();
		File[] files = dir.listFiles();
		int count = files.length;
		for (int i = 0; i < count; i++) {
			Long tempLong = new Long(files[i].lastModified());
			tm.put(tempLong, files[i]);
		}
		Set set = tm.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object value = tm.get(key);
			File f = (File) value;
			System.out.println(f.getPath() + "\t======" + key);
		}
		return files;

	}

	private boolean isInFileDir(File f) {
		try {
			// The trailing separator stops a sibling directory such as "iqdiiDown2" from matching
			// the prefix.
			String base = new File(fileDir).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void delete(String file) {
		File f = new File(file);
		if (f.exists())
			f.delete();
	}

	/**
	 * Creates fileDir on first use. If the directory already exists and the file is non-empty, it
	 * marks success without writing anything.
	 */
	private void sava(File file, InputStream inputStream) {
		if (inputStream == null || file == null)
			return;

		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		} else {
			if (file.getParentFile().exists() && file.length() != 0) {
				isFinish = true;
				return;
			}
		}
		try {

			byte[] buffer = new byte[512];// 缓冲区
			int len;

			// 创建输出流

			FileOutputStream outputStream = new FileOutputStream(file);

			// 从输入流读取数据到缓冲区

			while ((len = inputStream.read(buffer)) != -1) {
				// 返回键中断下载：按失败处理，删除未下完的文件
				if (Thread.currentThread().isInterrupted())
					throw new InterruptedIOException();

				// 将缓冲区数据写入到输出流
				outputStream.write(buffer, 0, len);
				// 刷新
				outputStream.flush();
			}
			// 关闭输出流
			outputStream.close();
			// Reached only after the whole stream is read and the output closed, so a failed or
			// interrupted copy leaves isFinish unchanged.
			isFinish = true;
			Log.i("info", "下载完成");
		} catch (FileNotFoundException e) {
			// A file that cannot be opened for writing leaves isFinish unchanged, so SaveData
			// reports failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A cut file would count as downloaded on the next try.
			file.delete();
		}
	}
}
