/*
 * Runs a send queue for chat messages on its own thread, one message at a time. add appends to
 * cList and wakes the thread. run hands the head message's text to the Handler under sendCode,
 * then sends nothing more until onReceive or reset makes sendable true again. onReceive parses the
 * JSON reply, removes the head and sets its state; reset fails and drops every queued message;
 * quit ends the loop. cList is the lock for all of it.
 */
package com.velverio.iqdii.news.discuss;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.iqdii.socket.bean.PostResponse;
import com.velverio.iqdii.socket.bean.StockDiscussMessage;
import com.velverio.iqdii.util.JsonParser;

import java.util.ArrayList;

public class ChatSender  extends Thread{
	private ArrayList<StockDiscussMessage> cList;
	private JsonParser parser;
	private int sendCode;
	private int failCode;
	private int successCode;
	private int errorCode;
	private Handler mHandler;
	/**
	 * sendable is false while a message is in flight. Both flags are volatile because caller
	 * threads write them and the run loop reads them outside the lock.
	 */
	private volatile boolean sendable;
	private volatile boolean close;
	
	public ChatSender(Handler handler,int sendCode,int successCode,int failCode,int errorCode) {
		super();
		mHandler = handler;
		this.sendCode = sendCode;
		this.failCode = failCode;
		this.successCode = successCode;
		this.errorCode = errorCode;
		cList = new ArrayList<StockDiscussMessage>();
		this.sendable = true;
		close =false;
		parser = new JsonParser();
	}
	
	public void add(StockDiscussMessage chat){
			synchronized (cList) {
				cList.add(chat);
				cList.notify();
			}
	}
	@Override
	public void run() {
		super.run();
		// While a send is pending the loop does not wait, so it sees sendable turn true again
		// without a notify.
		while(!close){
			if(sendable){
				synchronized(cList){
					if(cList.size()>0){
						send();
					}else{
						try {
							cList.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	public void onReceive(String msg){
		PostResponse postResponse = new Gson().fromJson(msg,
				new TypeToken<PostResponse>() {}.getType());
		int result = postResponse.getResult();
		
		synchronized(cList){
			// The reply is matched to the head by position alone, so each onReceive must answer
			// exactly one send. successCode is posted with the response even when the list is
			// empty or the result failed.
			if(cList.size()>0){
				// The response always belongs to the head, the only message in flight. Result 1
				// sets SUCCESS_STATE, anything else sets FAIL_STATE.
				StockDiscussMessage sdm = cList.remove(0);
				sendable = true;
				if(result == 1){// success
					sdm.setState(StockDiscussMessage.SUCCESS_STATE);
				}else{
					sdm.setState(StockDiscussMessage.FAIL_STATE);
				}
			}
			mHandler.obtainMessage(successCode, postResponse).sendToTarget();
		}
	}
	
	public void quit(){
		close = true;
		synchronized (cList) {
			cList.notify();
			cList.clear();
		}
	}
	
	private void send(){
		// The head stays in cList until its reply arrives, since onReceive needs it in order to
		// set its state.
		sendable = false;
		mHandler.obtainMessage(sendCode, cList.get(0).getDstr()).sendToTarget();
	}
	
	public void reset(){
		sendable = true;
		synchronized(cList){
			// Every pending message is marked failed (FAIL_STATE) and the queue is emptied.
			while(cList.size()>0){
				cList.remove(0).setState(StockDiscussMessage.FAIL_STATE);
			}
			mHandler.obtainMessage(failCode).sendToTarget();
		}
	}
}
