package org.ralvoto.dialer.widget;

import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.model.ContactItem;

/** The state of one list row: its height while it collapses on delete, and what it shows. */
public class ItemState {
	public enum State {
		Normal, Deleting
	}

	private State state = State.Normal;
	private float heightPercentage = 1.0f;
	private int initialViewHeight;
	private ContactItem mPerson;
	private CallLogEntry mCallLogBean;

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void setHeightPercentage(float heightPercentage) {
		this.heightPercentage = heightPercentage;
	}

	public int getHeight() {
		return (int) (initialViewHeight * heightPercentage);
	}

	public int getInitialViewHeight() {
		return initialViewHeight;
	}

	public void setInitialViewHeight(int initialViewHeight) {
		this.initialViewHeight = initialViewHeight;
	}

	public ContactItem getmPerson() {
		return mPerson;
	}

	public void setmPerson(ContactItem mPerson) {
		this.mPerson = mPerson;
	}

	public CallLogEntry getmCallLogBean() {
		return mCallLogBean;
	}

	public void setmCallLogBean(CallLogEntry mCallLogBean) {
		this.mCallLogBean = mCallLogBean;
	}
}
