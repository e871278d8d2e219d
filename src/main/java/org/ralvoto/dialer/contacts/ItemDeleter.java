package org.ralvoto.dialer.contacts;

import android.util.Log;

import com.a.a.b;
import com.a.a.l;
import com.a.a.s;

import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer.widget.ItemState;

public final class ItemDeleter implements b, s {
    private final FmListView listView;
    private final ItemState itemState;
    private final l animator = l.a(1.0F, 0.0F);

    public ItemDeleter(FmListView listView, ItemState itemState) {
        this.listView = listView;
        this.itemState = itemState;

        this.animator.c();
        this.animator.a((s) this);
        this.animator.a((b) this);
    }

    public final void startAnimation() {
        this.animator.a();
    }

    @Override
    public final void a(l animation) {
        float heightPercent = ((Float) animation.d()).floatValue();
        this.itemState.setHeightPercentage(heightPercent);
        Log.i("abc", "------height:" + animation.d());
        if (this.itemState.getHeight() > 0)
            this.listView.notifyDataSetChanged();
    }

    @Override
    public final void a() {
        this.listView.onItemDelete(this.itemState);
    }
}
