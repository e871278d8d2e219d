/*
 * Orders contacts by their phoneticKey strings.
 */
package org.ralvoto.dialer.tab;

import org.ralvoto.dialer.model.ContactItem;

import java.util.Comparator;

public final class NumericFirstComparator
  implements Comparator
{
	final PhoneTab tab;
	
  public NumericFirstComparator(PhoneTab paramPhoneTab)
  {
	  this.tab = paramPhoneTab;
  }
  
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = 0;
    ContactItem localContactItem1 = (ContactItem)paramObject1;
    ContactItem localContactItem2 = (ContactItem)paramObject2;
    String str1 = localContactItem1.phoneticKey;
    String str2 = localContactItem2.phoneticKey;
    boolean bool1 = true;
    boolean bool2 = true;
    try
    {
      // A key counts as numeric only if Long.parseLong accepts it. An empty key, or one too large
      // for a long, counts as non-numeric.
      Long.parseLong(str1);
      bool1 = false;
    }
    catch (Exception localException1) {}
    try
    {
      Long.parseLong(str2);
      bool2 = false;
    }
    catch (Exception localException2) {}
    // numeric keys come first, otherwise the shorter key
    if (bool1 != bool2) {
      // For example "123" against "abc" gives -1, so "123" sorts first.
      i = bool1 ? 1 : -1;
    } else if (bool1) {
      // Two non-numeric keys order by length: "ab" against "abcd" gives -2. Two numeric keys
      // compare equal, so a stable sort keeps their order.
      i = str1.length() - str2.length();
    }
    return i;
  }
}
