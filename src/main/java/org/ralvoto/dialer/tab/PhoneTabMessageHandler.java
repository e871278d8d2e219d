/*
 * Runs the phone tab's UI-thread work that other threads and callbacks request by message code.
 * These requests clear or replace the digits, start or finish a contact search, update the digit
 * display, redo the layout or reload contacts. HANDLER_WHAT_END_QUERY comes from
 * ContactSearchThread, with the query string in obj.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

final class PhoneTabMessageHandler extends Handler
{
  final PhoneTab tab;
  
  PhoneTabMessageHandler(PhoneTab paramPhoneTab) {
	super();
	this.tab = paramPhoneTab;
  }
  
  public final void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
    default:
	  break;
    case PhoneTab.HANDLER_WHAT_CLEAR_DIGITS:
	  this.tab.digitsInput.getText().clear();
	  break;
    case PhoneTab.HANDLER_WHAT_START_QUERY:
	  this.tab.startQuery();
	  break;
	case PhoneTab.HANDLER_WHAT_UPDATE_DIGISHOW:
      this.tab.digitsShow.setText((String)paramMessage.obj);
	  break;
	case PhoneTab.HANDLER_WHAT_END_QUERY:
	  this.tab.showSearchResults((String)paramMessage.obj);
	  break;
	case PhoneTab.HANDLER_WHAT_DIGITS_CHANGED:
	  // The whole text is replaced. afterTextChanged is then called directly, so the tab reacts to
	  // the new digits.
	  String str = (String)paramMessage.obj;
	  Editable localEditable = this.tab.digitsInput.getText();
	  localEditable.replace(0, localEditable.length(), str);
	  this.tab.afterTextChanged(localEditable);
	  break;
	case PhoneTab.HANDLER_WHAT_VALIDATE_DIGITS_LAYOUT:
	  this.tab.digitsScaleLayout.requestLayout();
	  break;
	case 207:
	  // Code 207 reloads contacts with true as the argument.
	  this.tab.loadContacts(true);
	  break;
	case PhoneTab.HANDLER_WHAT_NUMBER_ADDED:
	  this.tab.clearDigits();
	  break;
    }
  }
}
