/*
 * Wraps a ContactArrayAdapter to show contacts grouped by the first letter of their sortKey, with
 * a letter header on each group's first row and a pinned header that follows scrolling.
 * rebuildSections scans the wrapped items into two parallel arrays, section titles and each
 * section's item count, and these are handed to a MySectionIndexer. getPinnedHeaderState and
 * configurePinnedHeader query that indexer, while onScroll asks a PinnedHeaderListView to
 * reposition its header. Row headers in getView come separately from comparing BaseUtil.getAlpha
 * of neighbouring sortKeys, so they do not use the indexer.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.tab.ContactArrayAdapter;
import org.ralvoto.dialer7pro.R;
import cn.belrotor.ioslikeui.util.FontLoader;

public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    private final String tag = "SectionListAdapter";
    private int sectionCount = 0;
    private final Map sectionMap = new HashMap<>();
    protected final LayoutInflater inflater;
    private final Context context;
    private String[] sections;
    /**
     * Holds the item count of each section, parallel to sections and filled by rebuildSections.
     */
    private int[] sectionPositions;
    private ContactArrayAdapter adapter;
    private int viewTypeCount;
    private View transparentSectionView;
    private AdapterView.OnItemClickListener itemClickListener;
    private SectionIndexer sectionIndexer;
    private boolean showNumber = false;

    private final Typeface typeface;

    /**
     * The wrapped adapter is used right away to build the sections. No data observer is registered
     * here; that happens in setStandardArrayAdapter or registerDataSetObserver.
     */
    public SectionListAdapter(final LayoutInflater inflater, ContactArrayAdapter adapter,
        boolean showNumber, Context context) {
        this.adapter = adapter;
        this.inflater = inflater;
        this.context = context;
        typeface = FontLoader.createTypeface(context);
        rebuildSections();
        sectionIndexer = new MySectionIndexer(sections, sectionPositions);
        this.showNumber = showNumber;
    }

    public void setStandardArrayAdapter(ContactArrayAdapter adapter) {
        this.adapter = adapter;
        // Registers this adapter's observer on the new wrapped adapter, so later changes there
        // trigger rebuildSections.
        this.adapter.registerDataSetObserver(dataSetObserver);
        rebuildSections();
        sectionIndexer = new MySectionIndexer(sections, sectionPositions);
    }

    /**
     * Compares only the first character, ignoring case: Anna and alex match, Anna and Bob do not.
     * A null a matches only a null b. Any exception, such as an empty string or a null b beside a
     * non-null a, is printed and treated as a mismatch.
     */
    private static boolean sameInitial(String a, String b) {
        boolean result;
        if (a == null) {
            result = b == null;
        } else {
            try {
                result = a.substring(0, 1).equalsIgnoreCase(b.substring(0, 1));
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * A first pass only counts sections so the arrays can be sized, and a second pass fills the
     * titles and counts. Synchronized like getCount and getItem, so a rebuild started by the
     * observer does not interleave with those reads.
     */
    final synchronized void rebuildSections() {
        // Reports one view type more than the wrapped adapter, while getItemViewType passes the
        // wrapped types through unchanged.
        viewTypeCount = adapter.getViewTypeCount() + 1;

        sectionCount = 0;
        String previous = null;
        int count = adapter.getCount();

        for (int i = 0; i < count; i++)
        {
            ContactItem item = (ContactItem) adapter.getItem(i);
            if(!sameInitial(previous,item.sortKey))
            {
                sectionCount++; //get section count
                // previous moves only when a section changes, so each item is compared with its
                // section's first title rather than with its immediate neighbour.
                previous = item.sortKey;

            }
        }

        sections = new String[sectionCount];
        sectionPositions = new int[sectionCount];

        previous = null;
        int section = 0;
        // running number of items in the current section
        int sectionRealCount = 0;
        count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            String title;
            sectionRealCount++;
            title = ((ContactItem)adapter.items.get(i)).sortKey;

            if (!sameInitial(previous, title)) {

                sections[ section] = title;
                // A new header closes the previous section and stores that section's size. Section
                // 1 subtracts 1 because the counter was not reset at index 0. Example: initials A,
                // A, B, C, C, C give sections at indexes 0, 2 and 3 and counts [2, 1, 3].
                if (section == 1) {
                    sectionPositions[section-1] = sectionRealCount-1;
                } else if(section != 0){
                    sectionPositions[section-1] = sectionRealCount;
                }
                section++;
                // The reset leaves this header item out of the counter, and the count stored at
                // the next header includes it again.
                if (i!=0) sectionRealCount = 0;
                if (i==count-1){ // last item, a section of its own
                    sectionPositions[section-1] = 1;
                }
            } else {
                if (i==count-1){ // last item
                    // The +1 adds back the current section's header item, which the reset on the
                    // section change left out.
                    sectionPositions[section-1] = sectionRealCount+1;
                }
                // Keeps previous at the section's first title rather than this item's key.
                title = previous;
            }
            previous = title;
        }

    }

    @Override
    public synchronized int getCount() {
        return adapter.getCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        return adapter.getItem(position);
    }

    public synchronized String getSectionName(int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder stored as the row's tag avoids repeated findViewById calls. The typeface
        // is set only at inflation, and recycled rows keep it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.section_list_item, null);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.name.setTypeface(typeface);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.section_list_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads adapter.items directly rather than going through getItem. A null entry skips all
        // binding for this row.
        ContactItem item = (ContactItem)adapter.items.get(position);
        if (item != null) {
            String itemName = item.name;
            if (itemName == null) {
                holder.name.setText(R.string.unknown);
            } else {
                holder.name.setText(itemName);
            }
            // The first row is compared against a single space, so it gets a header whenever
            // getAlpha of its sortKey returns anything else.
            String previewStr = " ";
            String currentStr = BaseUtil.getAlpha((item.sortKey));
            if ((position -1) >= 0)
                previewStr = BaseUtil.getAlpha((((ContactItem)adapter.items.get(position -1)).sortKey));

            Log.i("DialerDebug","previewStr  "+ previewStr + " currentStr "+ currentStr);
            // Worked example with letters A, A, B: row 0 shows header A and keeps its divider. Row
            // 1 hides its header and, because B follows, hides its divider. Row 2 shows header B
            // and keeps its divider, since the last row has no next item to check.
            if (!(previewStr.equals(currentStr)))
            {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(BaseUtil.getAlpha(item.sortKey));
                holder.bottomLine.setVisibility(View.VISIBLE);
                if (getCount() > (position+1))
                    if (!currentStr.equals(BaseUtil.getAlpha(((ContactItem)(adapter.items.get(position +1))).sortKey)))
                    {
                        holder.bottomLine.setVisibility(View.GONE);
                    }
            }else {
                holder.header.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                if (getCount() > (position+1))
                    if (!currentStr.equals(BaseUtil.getAlpha(((ContactItem)(adapter.items.get(position +1))).sortKey)))
                    {
                        holder.bottomLine.setVisibility(View.GONE);
                    }
            }
            // Number visibility is set on every bind so that recycled rows follow showNumber.
            if (showNumber) {
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText(item.phoneNumbers);
            }else {
                holder.number.setVisibility(View.GONE);

            }

        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int position) {
        return adapter.isEnabled(position);
    }

    public int getRealPosition(final int pos) {
        return pos - 1;
    }

    public synchronized View getTransparentSectionView() {
        return transparentSectionView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns PINNED_HEADER_GONE when there is no indexer or the position is negative. PUSHED_UP
     * marks the last row before the next section's start. Example: if the indexer reports section
     * 2 starting at 10, position 9 in section 1 gives PUSHED_UP and position 8 gives VISIBLE.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        int section = -1;
        int nextSectionPosition = -1;
        int state = PINNED_HEADER_GONE;

        if (sectionIndexer != null && position >=0) {
            section = getSectionForPosition(position);
            nextSectionPosition = getPositionForSection(section + 1);

            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                state = PINNED_HEADER_PUSHED_UP;
            } else {
                state = PINNED_HEADER_VISIBLE;
            }
        }

        return state;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        Log.d(tag, " position " + position);
        int section = getSectionForPosition(position);
        System.out.println(" section " + section);
        Log.d(tag, " section " + section);
        // A section of -1 is replaced by the position itself as the index into the section titles.
        if (section == -1){
            section = position;
        }
        // Any failure, such as an index past the end of the titles or a missing indexer, is caught
        // and logged, and the header keeps whatever text it had.
        try{
            String title = (String)sectionIndexer.getSections()[section];
            TextView textView = (TextView) header.findViewById(R.id.header_text);
            textView.setText(BaseUtil.getAlpha(title));
        }catch (Exception e){
            Log.d(tag, " configurePinnedHeader " + "  section " + section + " position " + position);
            e.printStackTrace();
        }

    }
    /**
     * Extract the Object[] of sections from the adapter wrapped by
     * this Indexer.
     */
    @Override
    public Object[] getSections() {
        // Without an indexer this returns a one-element array instead of null, so callers can
        // index it safely.
        if (sectionIndexer == null) {
            return new String[] {""};
        } else {
            return sectionIndexer.getSections();
        }
    }
    /**
     * Use SectionIndexer.getPositionForSection to return the position
     * of the section in the list
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The -1 result is the value getPinnedHeaderState tests for when deciding whether a next
        // section exists.
        if (sectionIndexer == null) {
            return -1;
        }
        return sectionIndexer.getPositionForSection(sectionIndex);
    }


    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer == null) {
            return -1;
        }
        return sectionIndexer.getSectionForPosition(position);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets its header updated; other list views are ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    public ContactArrayAdapter getLinkedAdatper(){
        return adapter;
    }

    /**
     * Instance field initializers run before the constructor body, so this observer already exists
     * whenever setStandardArrayAdapter or registerDataSetObserver uses it.
     */
    private final DataSetObserver dataSetObserver = new SectionListDataObserver(this);
    public void registerDataSetObserver(){
        // Registers the same observer on this adapter itself, so a notifyDataSetChanged here also
        // rebuilds the sections.
        super.registerDataSetObserver(dataSetObserver);
    }
    public void unregisterDataSetObserver(){
        super.unregisterDataSetObserver(dataSetObserver);
    }

    /**
     * Per-row cache of the four text views, attached to each row as its tag.
     */
    public class ViewHolder {
        TextView header;
        TextView name;
        TextView number;
        TextView bottomLine;
    }

}
