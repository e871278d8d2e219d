/*
 * Rebuilds the SectionListAdapter's section titles and counts whenever an adapter it observes
 * reports a change or an invalidation. Both callbacks do the same work after logging.
 */
package org.ralvoto.dialer.widget;

import android.database.DataSetObserver;

final class SectionListDataObserver extends DataSetObserver {
    final SectionListAdapter adapter;
    
    SectionListDataObserver(SectionListAdapter sectionListAdapter) {
        this.adapter = sectionListAdapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        System.out.println("onChanged ......... ");
        adapter.rebuildSections();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        System.out.println("onInvalidated ......... ");
        adapter.rebuildSections();
    }
}
