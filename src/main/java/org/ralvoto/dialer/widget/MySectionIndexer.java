package org.ralvoto.dialer.widget;

import android.widget.SectionIndexer;

import java.util.Arrays;

/** Sections of a list given by their titles and the number of items in each. */
public class MySectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= sections.length) {
			return -1;
		}
		return positions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int index = Arrays.binarySearch(positions, position);
		while (index >= 0 && index + 1 < positions.length && positions[index + 1] == position) {
			index++; // sections with no items start where the next one does
		}
		// the last section starting at or before the position
		return index >= 0 ? index : -index - 2;
	}
}
