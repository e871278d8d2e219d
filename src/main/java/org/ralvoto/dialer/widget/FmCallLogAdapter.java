/*
 * Binds call-log entries to CallLogItemView rows in the same way as the favorites adapter: reuse
 * or build a row, tag its edit image with the position, restore edit-mode or delete-button state
 * from a static per-position flag map, then let NameLoader fill the name. The context must be an
 * Activity, since both constructors cast it. Only the three-argument constructor sets the list,
 * handler and name loader, so the one-argument form needs setData before use and has no loader for
 * the name step.
 */
package org.ralvoto.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.contacts.ItemStateAdapter;
import org.ralvoto.dialer.contacts.NameLoader;
import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer7pro.R;

public class FmCallLogAdapter extends ItemStateAdapter{
    private List dataList;
    private final Activity activity;

    /**
     * Static and separate from the favorites map; each bound position needs an entry because the
     * value is unboxed, which notifyDataSetChanged provides.
     */
    public static Map<Integer, Boolean> statusMap = new HashMap<Integer, Boolean>();
    private boolean showIcon = false;
    private boolean screeningList = false;
    private Handler handler;
    /**
     * When false, getView skips the name lookup and the name view keeps whatever it last showed.
     */
    private boolean refreshName = true;
 
    private NameLoader imageLoader = null;

    public FmCallLogAdapter(Context context) {
        this.activity = (Activity)context;

    }

    public FmCallLogAdapter(Context context, List list, Handler handler) {
        this.activity = (Activity)context;
        this.dataList = list;
        this.handler = handler;
		
        this.imageLoader = new NameLoader(this.activity);
    }

    /**
     * 設置新數據
     * @param list
     */
    public void setData(List list){
        this.dataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0: dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemState mItemState = getItemState(i);

        CallLogItemView mCallLogItemView = null;

        ViewHolder viewHolder;
        
        if(view == null){
            mCallLogItemView = new CallLogItemView
                    (activity, (CallLogEntry) dataList.get(i), handler);

            viewHolder = new ViewHolder();

            viewHolder.textView = (TextView)mCallLogItemView.findViewById(R.id.number_name);
            viewHolder.imageView = (ImageView)mCallLogItemView.findViewById(R.id.img_edit);

            mCallLogItemView.setTag(viewHolder);

        }else{
            ((CallLogItemView) (view)).setCallLogBean((CallLogEntry) dataList.get(i));
            mCallLogItemView = (CallLogItemView) view;
            viewHolder = (ViewHolder) mCallLogItemView.getTag();
        }
        mItemState.setInitialViewHeight(activity.getResources().getDimensionPixelSize(R.dimen.list_item_height));
        mItemState.setmCallLogBean((CallLogEntry) dataList.get(i));

        viewHolder.imageView.setTag(new Integer(i));
        mCallLogItemView.setScreenEnable(screeningList);

        if (showIcon) {
            mCallLogItemView.showIcon();
            if(statusMap.get(new Integer(i))){
                mCallLogItemView.setImageEditVertical();
            } else {
                mCallLogItemView.setImageEditHorizontal();
            }

        } else {
            if (statusMap.get(new Integer(i))) {
                mCallLogItemView.showOnlyDelDetailBtn();
            } else {
                mCallLogItemView.hitIcon();
            }

        }
        
            Log.i("xsm", "-------------------------------------------- begin "+i);
        
            // The name view is tagged with the number before NameLoader is asked to fill it from
            // the entry's name and number.
            if (refreshName) {
                CallLogEntry person = (CallLogEntry) dataList.get(i);
                viewHolder.textView.setTag(person.getNumber());
                imageLoader.loadName(person.getName(),  person.getNumber(), viewHolder.textView);
            }

        setViewHeight(activity, mCallLogItemView, mItemState);

        Log.i("xsm", "------------------------------------------ end "+i);
        return mCallLogItemView;
    }

    public void setDataList(List list){
        dataList = list;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every flag goes back to false, so all delete buttons close on the next bind.
        if (dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                  statusMap.put(i, false);
            }
        }
    }

    /**
     * Switching edit mode on or off always clears screening.
     */
    public void setShowIcon(boolean flag) {
        showIcon = flag;
        screeningList = false;
    }

    public void setScreeningList(boolean flag){
        screeningList = flag;
    }

    public void setRefreshName(boolean flag){
        refreshName = flag;
    }

}
