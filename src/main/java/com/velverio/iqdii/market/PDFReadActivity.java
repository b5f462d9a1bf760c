/*
 * Displays a downloaded PDF one page at a time. onCreate opens the file named by the "pdf" extra
 * from the download directory through the vudroid codec and renders page 0 to a screen-sized
 * bitmap. Previous and next buttons move the zero-based index i, re-render, and show or hide
 * themselves at the ends. Touches pan and pinch-zoom the image through matrix, which is rebuilt
 * from savedMatrix on each move and clamped by keepInSight. If the document cannot be opened, the
 * screen offers an external PDF viewer through a chooser and finishes.
 */
package com.velverio.iqdii.market;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;

public class PDFReadActivity extends Activity {

	private ImageView view;
	private Button btn1;
	private Button btn2;
	private PdfDocument d;
	private PdfContext pdf_conext;
	private float screen_width;
	private float screen_height;
	/**
	 * Zero-based index of the shown page; the label shows i + 1, e.g. index 2 of 5 reads "3/5".
	 */
	private int i = 0;
	private int pageCount = 0;
	private TextView tv;
	private String fileDir = Environment.getExternalStorageDirectory().getPath() + "/iqdiiDown";

	// The three states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * matrix is applied to the image, and savedMatrix is the snapshot taken when a gesture starts.
	 * Each move is therefore measured from the snapshot instead of being accumulated.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;

	// these PointF objects are used to record the point(s) the user is
	// touching
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger distance when the second pointer went down; the zoom factor is the current distance
	 * divided by this value.
	 */
	float oldDist = 1f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.market_pdf);

		String pdfname = getIntent().getStringExtra("pdf");

		Log.i("infoPDF", pdfname);

		// Rejects names that resolve outside fileDir. Returning here leaves view null, which
		// onTouchEvent checks for.
		if (!isInFileDir(new File(fileDir + "/" + pdfname))) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		// 获取当前屏幕的宽高
		Display localDisplay = this.getWindowManager().getDefaultDisplay();
		// Page bitmaps are rendered at this size, and keepInSight clamps panning against it.
		screen_width = localDisplay.getWidth();
		screen_height = localDisplay.getHeight();
		view = (ImageView) findViewById(R.id.imageView1);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);

		tv = (TextView) findViewById(R.id.text);

		// 打开本地pdf文件
		pdf_conext = new PdfContext();
		PdfPage vuPage;
		try {
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			d = pdf_conext.openDocument(fileDir + "/" + pdfname);

			// 得到PdfPage对象
			vuPage = d.getPage(i);

		} else {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		} }catch (Exception e) {
			// 无法打开时交给外部 PDF 阅读器
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				try {
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					Intent share = getPdfFileIntent(fileDir + "/" + pdfname);
					List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
					Intent chooserIntent = null;
					if (!resInfo.isEmpty()) {
						for (ResolveInfo resolveInfo : resInfo) {
							String packageName = resolveInfo.activityInfo.packageName;
							String className = resolveInfo.activityInfo.name;
							if (packageName.contains("qq") || className.contains("qq"))
								continue;
							Intent intent = new Intent(share);
							intent.setPackage(packageName);
							targetedShareIntents.add(intent);
						}
						// The first remaining intent becomes the chooser target and the rest are
						// added as initial choices. If none remain, remove(0) throws and the toast
						// is shown instead.
						chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
						chooserIntent
								.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
					}
					startActivity(chooserIntent);
					e.printStackTrace();
				} catch (Exception e2) {
					Toast.makeText(this, "此文件请先下载 (福昕 或 adobe) PDF 阅读器 ", Toast.LENGTH_LONG).show();
				} finally {
					// Runs on success and failure alike, so this screen closes either way.
					finish();
				}
				return;
			} else {
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		pageCount = d.getPageCount();
		if (i == 0) {
			// 第一页时隐藏上一页按钮
			btn1.setVisibility(Button.INVISIBLE);
		}
		// A one-page document hides next as well, so it has no page navigation.
		if (pageCount == 1) {
			btn2.setVisibility(Button.INVISIBLE);
		}
		tv.setText((i + 1) + "/" + pageCount);
		Log.i("info", d.getPageCount() + "");

		// The rectangle spans 0 to 1 on both axes, so the whole page is requested in relative
		// coordinates.
		RectF rf = new RectF();
		rf.right = 1;
		rf.bottom = 1;
		// PdfPage.renderBitmap方法，可将pdf按照指定的宽度、高度、截取区域(RectF)转换成图片(bitmap)
		Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);

		// 把图片放在布局中
		view.setImageBitmap(bitmap);

		// btn2下一页按钮
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					if (i < pageCount) {
						PdfPage vuPage = d.getPage(++i);// 得到PdfPage对象
						RectF rf = new RectF();
						rf.right = 1;
						rf.bottom = 1;
						Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
						view.setImageBitmap(bitmap);
						tv.setText((i + 1) + "/" + pageCount);

						view.invalidate();// 刷新
						// At the last index next is hidden, and any index above 0 reveals
						// previous.
						if (i == pageCount - 1) {
							btn2.setVisibility(Button.INVISIBLE);
						}
						if (i > 0) {
							btn1.setVisibility(Button.VISIBLE);
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		// btn1前一页按钮
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				try {
					if (i > -1) {
						PdfPage vuPage = d.getPage(--i);
						RectF rf = new RectF();
						rf.right = 1;
						rf.bottom = 1;
						Bitmap bitmap = vuPage.renderBitmap((int) screen_width, (int) screen_height, rf);
						view.setImageBitmap(bitmap);
						tv.setText((i + 1) + "/" + pageCount);
						view.invalidate();
						// Mirrors next: reaching index 0 hides previous, and any step back reveals
						// next.
						if (i == 0) {
							btn1.setVisibility(Button.INVISIBLE);
						}
						if (i < pageCount) {
							btn2.setVisibility(Button.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same canonical prefix check as in PDFActivity; the trailing separator keeps sibling
	 * directories such as "iqdiiDown2" from matching.
	 */
	private boolean isInFileDir(File f) {
		try {
			String base = new File(fileDir).getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds a VIEW intent for the path as application/pdf with a file URI. NEW_TASK lets the
	 * viewer start in its own task.
	 */
	public Intent getPdfFileIntent(String param) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (view == null)
			return super.onTouchEvent(event);
		// Masking the action lets second-pointer down and up events be told apart from the first
		// pointer's.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the image's current matrix, so a new gesture continues from the last
			// zoom and pan.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Distances of 10 px or less are ignored so that nearly touching fingers cannot
			// produce huge scale factors; the mode then stays DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// The translation is the total finger offset since ACTION_DOWN, applied to the
				// snapshot, so repeated moves do not compound.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				keepInSight(matrix);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the start and 150 px apart now give a scale
					// of 1.5 about their midpoint.
					float tScale = (newDist / oldDist);
					matrix.postScale(tScale, tScale, mid.x, mid.y);
					// 边缘限制
					keepInSight(matrix);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		// Returning true consumes every event, so the later moves of a gesture keep arriving here.
		return true;
	}

	/**
	 * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; this needs
	 * two pointers down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 * 
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 限制缩放不小于原始大小，平移不露出屏幕边缘
	private void keepInSight(Matrix m) {

		// Clamps the matrix in place: scale is raised to at least 1, and translation is kept
		// between 0 and the screen size minus the scaled size. With a width of 1080 and a scale of
		// 1.5, MTRANS_X stays within [-540, 0], so no gap shows at either edge.
		float[] f = new float[9];
		m.getValues(f);

		if (f[Matrix.MSCALE_X] < 1.0f) {
			// 图片最小只能缩小为原来的大小
			f[Matrix.MSCALE_X] = 1.0f;
		} 

		if (f[Matrix.MSCALE_Y] < 1.0f) {
			f[Matrix.MSCALE_Y] = 1.0f;
		}

		// 图片左上角不能离开屏幕左上角
		if (f[Matrix.MTRANS_X] > 0)
			f[Matrix.MTRANS_X] = 0;
		if (f[Matrix.MTRANS_Y] > 0)
			f[Matrix.MTRANS_Y] = 0;

		// 图片右下角不能离开屏幕右下角
		if (f[Matrix.MTRANS_X] < screen_width - screen_width * f[Matrix.MSCALE_X])
			f[Matrix.MTRANS_X] = screen_width - screen_width * f[Matrix.MSCALE_X];

		if (f[Matrix.MTRANS_Y] < screen_height - screen_height * f[Matrix.MSCALE_X])
			f[Matrix.MTRANS_Y] = screen_height - screen_height * f[Matrix.MSCALE_X];

		// Writing the values back is required because getValues only filled a copy in the array.
		m.setValues(f);
	}
}
