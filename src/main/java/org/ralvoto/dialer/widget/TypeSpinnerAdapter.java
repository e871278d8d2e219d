/*
 * Spinner adapter over an array of string resource ids, where each row shows the resolved string
 * for its position. setTypeIds must be called before the adapter is queried, because getCount
 * reads the array's length directly.
 */
package org.ralvoto.dialer.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.ralvoto.dialer7pro.R;

final class TypeSpinnerAdapter extends BaseAdapter {
	final ContactDetailItemView itemView;
	int[] typeIds;

	TypeSpinnerAdapter(ContactDetailItemView contactDetailItemView) {
		itemView = contactDetailItemView;
	}

	@Override
	public final int getCount() {
		return this.typeIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.typeIds[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row view is reused and only a missing one is inflated. Either way the label
		// text is reset for the current position.
		if (view == null) {
			view = LayoutInflater.from(itemView.context).inflate(
					R.layout.contacts_spinner_item, null);
		}
		TextView tvType = (TextView) view
				.findViewById(R.id.tv_spinner_type);
		tvType.setText(itemView.context.getResources().getString(
				this.typeIds[position]));
		return view;
	}

	public final void setTypeIds(int[] typeIds) {
		this.typeIds = typeIds;
	}
}
