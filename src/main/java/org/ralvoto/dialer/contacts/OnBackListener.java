package org.ralvoto.dialer.contacts;

public abstract interface OnBackListener
{
  public abstract void onBack(int id);
}
