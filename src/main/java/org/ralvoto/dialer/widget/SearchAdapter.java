/*
 * Adapter that shows ContactItem search results as rows with the contact name and a right-hand
 * arrow drawable. The list comes from init and is held by reference, so clearList empties the
 * caller's list as well. getCount reads the list directly, so init must be called before the
 * adapter is used.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.belrotor.ioslikeui.util.DrawableLoader;
import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

public class SearchAdapter extends BaseAdapter{
    private final Context context;
    private final Typeface typeface;
    private final BitmapDrawable arrowDrawable;
    public List itemList;
    private boolean selectable = false;

    public SearchAdapter(Context context){
        this.context = context;
        //字体
        typeface = FontLoader.loadTypeface(context);
        //图片
        arrowDrawable = DrawableLoader.loadDrawable(this.context);
    }
    public void init(List list,boolean selectable){
        this.itemList = list;
        this.selectable = selectable;
    }
    public void clearList(){
        if(itemList!=null){
            itemList.clear();
        }
    }
    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.search_list_item,null);
            holder = new ViewHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.search_name);
            holder.nameView.setTypeface(typeface);
            holder.arrayView = (TextView)convertView.findViewById(R.id.search_array);
            holder.arrayView.setCompoundDrawablesWithIntrinsicBounds(null,null,arrowDrawable,null);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder)convertView.getTag();
        }
        ContactItem contactItem = (ContactItem)itemList.get(position);
        holder.nameView.setText(contactItem.name);

        return convertView;
    }

    public static class ViewHolder {
        public ViewHolder(SearchAdapter owner) {
            this.owner = owner;
        }
        final SearchAdapter owner;
        TextView nameView;
        TextView arrayView;
    }
}
