package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/** One group of an iOS-like settings screen: a list of rows as tall as its rows. */
public class IosLikeListContainer extends LinearLayout {

	private IosLikeListView listView;

	public IosLikeListContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(0, IosLikeConstant.ITEM_TOP_MARGIN, 0, 0);
	}

	public void genListView(List<?> infos) {
		SettingInfoAdapter adapter = new SettingInfoAdapter(getContext(), infos);
		listView = new IosLikeListView(getContext());
		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		IosLikeListView.setListViewHeightBasedOnChildren(listView);
	}

	public ListView getListView() {
		return listView;
	}
}
