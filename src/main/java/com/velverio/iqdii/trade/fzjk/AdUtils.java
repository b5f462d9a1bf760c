/*
 * Fetches the login-page advertisement record from the price server and either shows or
 * pre-downloads its image. initAd runs getAdvertisement off the UI thread. On a result of "1" it
 * opens AdActivity if hasCache finds the image, and otherwise starts downloadAndCacheBitmap, so
 * the image can be shown on a later launch. Cached files are named by the text after the last
 * slash of the URL. hasCache, getBitmapFromCache and the download writer all look first in a JYBAD
 * folder on external storage and then in the app cache directory.
 */
package com.velverio.iqdii.trade.fzjk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.Constants;
import com.velverio.iqdii.datamanager.bean.Advertisement;
import com.velverio.iqdii.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdUtils {
	
	public static void initAd(final BaseActivity context){
		new AsyncTask<Void, Void, Advertisement>(){

			@Override
			protected Advertisement doInBackground(Void... params) {
				Advertisement advertisement = getAdvertisement("", "login", "mobile");
				return advertisement;
			}
			
			@Override
			protected void onPostExecute(Advertisement advertisement) {
				// getAdvertisement falls back to a result of "-1" instead of returning null, so
				// this read is reached with a non-null object; the data fields, though, are read
				// without a null check once the result is "1".
				if("1".equals(advertisement.getResult())){
					String address = advertisement.data.Address;
					String type = advertisement.data.type;
					String jumpAddress = advertisement.data.jumpAddress;
					// The ad is shown only if its image is already on disk; on the first sighting
					// the image is just downloaded.
					if(hasCache(context, address)){
						Intent intent = new Intent(context, AdActivity.class);
						intent.putExtra("url", address);
						context.startActivity(intent);
					}else{
						downloadAndCacheBitmap(context, address);
					}
					
				}
			}
			
		}.execute(new Void[]{});
	}
	
	/**
	 * True when the file exists in either location; the external path is checked without testing
	 * whether storage is mounted.
	 */
	public static boolean hasCache(Context context, String url){
		boolean flag = true;
		String name =  getNameFromUrl(url);
		File f1 = new File(Environment.getExternalStorageDirectory() + "/JYBAD",name);
		if(!f1.exists()){
			File f2 = new File(context.getCacheDir(), name);
			if(!f2.exists()){
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * 从指定的url中下载图片，并缓存到文件中
	 */
	public static void downloadAndCacheBitmap(final Context context, final String url){
		// Runs on a background task with no result. Every failure is printed and swallowed, so the
		// caller gets no signal either way.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					HttpUriRequest request = new HttpGet(url.toString());  
					DefaultHttpClient httpClient = new DefaultHttpClient();  
					HttpResponse response = httpClient.execute(request); 
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					// Any status other than 200 jumps to the catch blocks with bitmap still null,
					// so nothing is written.
					if(statusCode != 200){
						throw new IOException("Download failed, HTTP response code " + statusCode + " - " + statusLine.getReasonPhrase());  
					}
					HttpEntity entity = response.getEntity();
					byte[] bytes = EntityUtils.toByteArray(entity);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length); 
				} catch (ClientProtocolException e) {
						e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {  
					e.printStackTrace();
				}
				if(bitmap != null){
					FileOutputStream fos = null;
					File file = null;
					try {
						File directory;
						// With external storage mounted the image goes into JYBAD. Otherwise every
						// plain file in the app cache directory is deleted first, so that location
						// holds only the newest image.
						if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
							String path = Environment.getExternalStorageDirectory() + "/JYBAD";
							directory = new File(path);
							if(!directory.exists()){
								directory.mkdir();
							}
						}else{
							directory = context.getCacheDir();
							File[] caches = directory.listFiles();
							for(File f: caches){
								if(f.isFile()){
									f.delete();
								}
							}
						}
						if(directory != null){
							String name =  getNameFromUrl(url);
							file = new File(directory, name);
							fos = new FileOutputStream(file);
							// The format follows the file name: "ad.jpg" is written as JPEG at
							// quality 100 and "ad.png" as PNG. Any other ending, such as a GIF or
							// a trailing query string, leaves an empty file that is deleted, so
							// hasCache stays false for that URL.
							if(name.endsWith("jpg")){
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();
								fos.close();
							}else if(name.endsWith("png")){
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.flush();
								fos.close();
							}else{
								fos.flush();
								fos.close();
								file.delete();
							}
						}
					} catch (Exception e) {
						// On any failure the stream is closed and the partial file is removed, so
						// a truncated image is never picked up as a cache hit.
						if(fos != null){
							try{
								fos.close();
							}catch(IOException e1){
								e1.printStackTrace();
							}
						}
						if(file != null){
							if(file.exists()){
								file.delete();
							}
						}
					}
				}
				return null;
			}
		}.execute(new Void[]{});
	}
	
	
	/**
	 * 从缓存文件读取bitmap
	 */
	public static Bitmap getBitmapFromCache(Context context, String url){
		// Uses the same name and lookup order as hasCache and returns null if neither file exists
		// or decoding fails.
		String name =  getNameFromUrl(url);
		String path = Environment.getExternalStorageDirectory() + "/JYBAD" + "/" + name;
		File file = new File(path);
		Bitmap bitmap = null;
		if(file.exists()){
			bitmap = BitmapFactory.decodeFile(path);
		}else{
			path = context.getCacheDir() + "/" + name;
			file = new File(path);
			if(file.exists()){
				bitmap = BitmapFactory.decodeFile(path);
			}
		}
		return bitmap;
	}
	
	/**
	 * 从url中获取名字
	 */
	private static String getNameFromUrl(String url){
		// For "a/b/ad.png", lastIndexOf gives 3 and the result is "ad.png". With no slash, -1 + 1
		// gives 0, so the whole string becomes the name.
		int start = url.lastIndexOf("/") + 1;
		return url.substring(start);
	}
	
	public static Advertisement getAdvertisement(String subCode, String pageId, String terminal) {
		String Host = Constants.PRICE_SERVER; // 域名
		String path = "/api/GetAdvertisement.ashx?";
		
		JSONObject obj = new JSONObject();
		Advertisement msg = null;
		try {
			obj.put("subCode", subCode);
			obj.put("pageId", pageId);
			obj.put("terminal",terminal);
			// Sends the three arguments as one JSON object in a single data query parameter,
			// appended to the host and handler path.
			String params = "data=" + obj.toString();
			
			String url = Host + path + params;
			
			String resultString = HttpUtil.get(url);
			Gson gson = new Gson();
			msg = gson.fromJson(resultString, new TypeToken<Advertisement>(){}.getType());
			// A body that parses to null, or any exception while building, fetching or parsing,
			// yields an object whose result is "-1".
			if(msg == null){
				msg = new Advertisement();
				msg.setResult("-1");
			}
		} catch (Exception e2) {
			msg = new Advertisement();
			msg.setResult("-1");
		}
		return msg;
	}
}
