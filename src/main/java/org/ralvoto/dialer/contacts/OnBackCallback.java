package org.ralvoto.dialer.contacts;

public abstract interface OnBackCallback
{
  public abstract void onBack(int paramInt);
}
