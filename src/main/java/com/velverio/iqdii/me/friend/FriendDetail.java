/*
 * Serializable data holder for one friend's detail, delivered through
 * FriendCallBack.GetFriendDetailHandler. It keeps the unm, nnm and uid strings and the int fields
 * friend, block_him and block_me. It also holds a list of JYQInfo post and time pairs, a
 * SimulatePosition with three int values and a Profits30 object, each reached through a plain
 * getter and setter.
 */
package com.velverio.iqdii.me.friend;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendDetail implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts stored copies for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String unm;
	private String nnm;
	private String uid;
	private int friend;
	private int block_him;
	private int block_me;
	private ArrayList<JYQInfo> jyq;
	private SimulatePosition positions;
	private Profits30 profits30;
	public String getUnm() {
		return unm;
	}
	public void setUnm(String unm) {
		this.unm = unm;
	}
	public String getNnm() {
		return nnm;
	}
	public void setNnm(String nnm) {
		this.nnm = nnm;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getFriend() {
		return friend;
	}
	public void setFriend(int friend) {
		this.friend = friend;
	}
	public int getBlock_him() {
		return block_him;
	}
	public void setBlock_him(int block_him) {
		this.block_him = block_him;
	}
	public int getBlock_me() {
		return block_me;
	}
	public void setBlock_me(int block_me) {
		this.block_me = block_me;
	}
	public ArrayList<JYQInfo> getJyq() {
		return jyq;
	}
	public void setJyq(ArrayList<JYQInfo> jyq) {
		this.jyq = jyq;
	}
	public SimulatePosition getPositions() {
		return positions;
	}
	public void setPositions(SimulatePosition positions) {
		this.positions = positions;
	}
	public Profits30 getProfits30() {
		return profits30;
	}
	public void setProfits30(Profits30 profits30) {
		this.profits30 = profits30;
	}
	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing FriendDetail,
	 * and serializing it also serializes that outer object.
	 */
	class JYQInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		String post;
		String time;

		public String getPost() {
			return post;
		}

		public void setPost(String post) {
			this.post = post;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	class SimulatePosition implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Package-private fields, so code in this package can read them without going through the
		 * getters.
		 */
		int hk;
		int us;
		int cn;

		public int getUs() {
			return us;
		}

		public void setUs(int us) {
			this.us = us;
		}

		public int getCn() {
			return cn;
		}

		public void setCn(int cn) {
			this.cn = cn;
		}

		public int getHk() {
			return hk;
		}

		public void setHk(int hk) {
			this.hk = hk;
		}
	}

	/**
	 * Has no fields, so apart from being present or null it carries no data through serialization.
	 */
	class Profits30 implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
