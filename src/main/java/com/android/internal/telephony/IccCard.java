/*
 * Abstract base for ICC card access that declares the card-state enum, event codes and intent key
 * and value strings, and gives default methods for subclasses to override. In this class the state
 * queries return fixed answers: getState gives UNKNOWN, getIccCardState gives ABSENT and
 * hasIccCard gives false. The register, supply, set and change methods have empty bodies, so they
 * never send their onComplete messages. The two lock getters read private flags that start with
 * the PIN locked and FDN off.
 */
package com.android.internal.telephony;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Base class giving access to the current ICC card state.
 */
public abstract class IccCard {
    /**
     * Tag for both log calls; it stays null unless a subclass assigns it.
     */
    protected String mLogTag;
    protected boolean mDbg;

    public IccCard() {
        // mState starts null rather than UNKNOWN, and getState here does not read it.
        mState = null;
    }

    @Override
    protected void finalize() {
        if(mDbg) Log.d(mLogTag, "IccCard finalized");
    }

    public enum State {
        UNKNOWN,
        ABSENT,
        PIN_REQUIRED,
        PUK_REQUIRED,
        NETWORK_LOCKED,
        READY,
        NOT_READY;

        /**
         * True only for PIN_REQUIRED and PUK_REQUIRED; NETWORK_LOCKED counts as not PIN-locked.
         */
        public final boolean isPinLocked() {
            return ((this == PIN_REQUIRED) || (this == PUK_REQUIRED));
        }
    }

    /**
     * Releases the resources held by this card.
     */
    public abstract void dispose();

    //***** Constants

    static final protected int EVENT_ICC_LOCKED_OR_ABSENT = 1;
    /**
     * Event codes 1 to 11 are distinct; the protected ones are visible to subclasses and the
     * private ones only in this class.
     */
    static final private int EVENT_GET_ICC_STATUS_DONE = 2;
    static final protected int EVENT_RADIO_OFF_OR_NOT_AVAILABLE = 3;
    static final private int EVENT_PINPUK_DONE = 4;
    static final private int EVENT_REPOLL_STATUS_DONE = 5;
    static final protected int EVENT_ICC_READY = 6;
    static final private int EVENT_QUERY_FACILITY_LOCK_DONE = 7;
    static final private int EVENT_CHANGE_FACILITY_LOCK_DONE = 8;
    static final private int EVENT_CHANGE_ICC_PASSWORD_DONE = 9;
    static final private int EVENT_QUERY_FACILITY_FDN_DONE = 10;
    static final private int EVENT_CHANGE_FACILITY_FDN_DONE = 11;

    /**
     * Consumes every message without acting on it; the no-argument Handler binds to the
     * constructing thread's Looper, so that thread must have one.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    //***** Instance Variables
    protected State mState;

    // Is Pin locked flag.
    private boolean mIccPinLocked = true;
    // Is sim FDN enabled flag.
    private boolean mIccFdnEnabled = false;
    private boolean mDesiredPinLocked;
    private boolean mDesiredFdnEnabled;

    /**
     * Keys under which a state broadcast carries the state value and the lock reason.
     */
    public static final String INTENT_KEY_ICC_STATE = "ss";
    public static final String INTENT_KEY_LOCKED_REASON = "reason";

    public static final String INTENT_VALUE_ICC_NOT_READY = "NOT_READY";
    public static final String INTENT_VALUE_ICC_READY = "READY";
    public static final String INTENT_VALUE_ICC_IMSI = "IMSI";
    public static final String INTENT_VALUE_ICC_LOADED = "LOADED";
    public static final String INTENT_VALUE_ICC_LOCKED = "LOCKED";
    public static final String INTENT_VALUE_ICC_ABSENT = "ABSENT";
    public static final String INTENT_VALUE_LOCKED_ON_PIN = "PIN";
    public static final String INTENT_VALUE_LOCKED_ON_PUK = "PUK";
    public static final String INTENT_VALUE_LOCKED_NETWORK = "NETWORK";

    //***** Public Methods
    public State getState() {
        // Always UNKNOWN, whatever mState holds.
        return State.UNKNOWN;
    }

    public void registerForAbsent(Handler h, int what, Object obj){}
    public void unregisterForAbsent(Handler h){}
    public void registerForNetworkLocked(Handler h, int what, Object obj){}
    public void unregisterForNetworkLocked(Handler h){}
    public void registerForLocked(Handler h, int what, Object obj){}
    public void unregisterForLocked(Handler h){}
    public void supplyPin (String pin, Message onComplete) {}
    public void supplyPuk (String puk, String newPin, Message onComplete) {}
    public void supplyPin2 (String pin2, Message onComplete) {}
    public void supplyPuk2 (String puk2, String newPin2, Message onComplete) {}
    public void supplyNetworkDepersonalization (String pin, Message onComplete){}
    /**
     * Reports the cached PIN-lock flag, which is true from construction.
     */
    public boolean getIccLockEnabled(){
        return mIccPinLocked;
    }
    public boolean getIccFdnEnabled(){
        return mIccFdnEnabled;
    }
    public void setIccLockEnabled (boolean enabled,
            String password, Message onComplete){}
    public void setIccFdnEnabled (boolean enabled,
            String password, Message onComplete){}
    public void changeIccLockPassword(String oldPassword, String newPassword,
            Message onComplete){}
    public void changeIccFdnPassword(String oldPassword, String newPassword,
            Message onComplete){}

    protected void updateStateProperty() {
    }

    public void broadcastIccStateChangedIntent(String value, String reason){}

    /**
     * Returns the service provider name.
     */
    abstract public String getServiceProviderName();

    public State getIccCardState() {
        // Always ABSENT, so subclasses must override this to report a real card.
        return State.ABSENT;
    }

    public boolean hasIccCard() {
        return false;
    }

    //***** Private methods
    private void log(String msg) {
        // Prefixes every message with "[IccCard]" under mLogTag.
        Log.d(mLogTag, "[IccCard] " + msg);
    }
}
