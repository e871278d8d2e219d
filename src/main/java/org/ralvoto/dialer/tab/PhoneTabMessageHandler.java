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
    case 200:
	  this.tab.digitsInput.getText().clear();
	  break;
    case 201:
	  this.tab.startQuery();
	  break;
	case 202:
      this.tab.digitsShow.setText((String)paramMessage.obj);
	  break;
	case 203:
	  this.tab.showSearchResults((String)paramMessage.obj);
	  break;
	case 204:
	  String str = (String)paramMessage.obj;
	  Editable localEditable = this.tab.digitsInput.getText();
	  localEditable.replace(0, localEditable.length(), str);
	  this.tab.afterTextChanged(localEditable);
	  break;
	case 205:
	  this.tab.digitsScaleLayout.requestLayout();
	  break;
	case 207:
	  this.tab.loadContacts(true);
	  break;
	case 208:
	  this.tab.clearDigits();
	  break;
    }
  }
}
