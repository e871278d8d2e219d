package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import org.ralvoto.dialer.widget.ItemState;

/**
 * An adapter whose rows keep a state each, so that a row can shrink away when it is deleted
 */
public abstract class ItemStateAdapter extends BaseAdapter {
    private final SparseArray<ItemState> itemStates = new SparseArray<ItemState>();

    public ItemState getItemState(int position) {
        ItemState state = itemStates.get(position);
        if (state == null) {
            state = new ItemState();
            itemStates.put(position, state);
        }
        return state;
    }

    /** gives the row the height of its state */
    protected void setViewHeight(Context context, View view, ItemState state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, state.getHeight());
        } else {
            params.height = state.getHeight();
        }
        view.setLayoutParams(params);
    }

    @Override
    public void notifyDataSetChanged() {
        // a row that has shrunk away is gone: the row that takes its place starts with a new state
        for (int i = itemStates.size() - 1; i >= 0; i--) {
            if (itemStates.valueAt(i).getHeight() <= 0) {
                itemStates.removeAt(i);
            }
        }
        super.notifyDataSetChanged();
    }
}
