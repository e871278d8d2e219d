package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.model.ContactItem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the keypad's search finds for typed digits: numbers, keypad letters of names, pinyin of Chinese names. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSearchRulesTest {
	final Application app = RuntimeEnvironment.getApplication();

	static String search(PhoneTab tab, String digits) throws Exception {
		tab.clearDigits();
		PhoneTabTest.type(tab, digits);
		return tab.phoneResults.toString();
	}

	@Test
	public void numbersMatchAnywhereWithoutTheirDashesAndDigitsStartingWithOneMatchOnlyNumbers() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "555-1234");
		TestData.addContact(app, "Dave Lee", false, "126 4000");
		PhoneTab tab = PhoneTabTest.startKeypad();
		assertEquals("[Bob Smith]", search(tab, "51234"));
		assertEquals("[Dave Lee]", search(tab, "1264"));
		assertEquals("[Dave Lee]", search(tab, "126"));
	}

	@Test
	public void lettersMatchAnyRunOfLettersInALatinName() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "5551234");
		TestData.addContact(app, "Dave Lee", false, "5559876");
		PhoneTab tab = PhoneTabTest.startKeypad();
		assertEquals("[Bob Smith]", search(tab, "26"));
		assertEquals("[Bob Smith]", search(tab, "484"));
		assertEquals("[Dave Lee]", search(tab, "533"));
	}

	@Test
	public void matchesSortNumericKeysFirstThenShorterKeys() {
		List<ContactItem> matches = new ArrayList<ContactItem>();
		for (int i = 0; i < 33; i++) { // enough for the sort to merge runs
			ContactItem match = new ContactItem();
			match.phoneticKey = i == 32 ? "42" : i % 2 == 0 ? "ab" : "a";
			matches.add(match);
		}
		Collections.sort(matches, new NumericFirstComparator(null));
		StringBuilder keys = new StringBuilder();
		for (ContactItem match : matches) {
			keys.append(match.phoneticKey).append(' ');
		}
		assertEquals("42 " + "a ".repeat(16) + "ab ".repeat(16), keys.toString());
	}

	@Test
	public void chineseNamesMatchByPinyinInitialsOrBySpellingFromTheStartOfASyllable() throws Exception {
		TestData.addContact(app, "张三", false, "13800000000");
		PhoneTab tab = PhoneTabTest.startKeypad();
		assertEquals("[张三]", search(tab, "97"));
		assertEquals("[张三]", search(tab, "94264"));
		assertEquals("[张三]", search(tab, "726"));
		assertEquals("[张三]", search(tab, "94264726"));
		assertEquals("[]", search(tab, "264"));
	}
}
