/*
 * Reloads the phone tab's contacts when its scale layout starts returning to its normal state.
 */
package org.ralvoto.dialer.tab;

import org.ralvoto.dialer.widget.ScaleLayout;

final class PhoneTabScaleStatusListener
  implements ScaleLayout.StatusListener
{
  final PhoneTab tab;

  PhoneTabScaleStatusListener(PhoneTab paramPhoneTab)
  {
    this.tab = paramPhoneTab;
  }
  
  public final void statusChanged(ScaleLayout.Status paramStatus)
  {
  }
  
  public final void statusStartChange(ScaleLayout.Status paramStatus1, ScaleLayout.Status paramStatus2) {
    switch (paramStatus2) {
    default:
      break;
    case NORMAL_STATUS:
      // The reload is skipped when the tab already has search results. It runs when phoneResults
      // is null or empty.
      if ((tab.phoneResults != null) && (tab.phoneResults.size() != 0)) {
        break;
      }
      tab.reloadContacts();
      break;
    }
  }
}
