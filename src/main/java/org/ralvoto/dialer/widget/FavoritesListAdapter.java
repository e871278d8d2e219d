/*
 * Binds the favorites list to FavoriteItemView rows and keeps a shared open flag per position for
 * their delete buttons. getView reuses a recycled row or builds one with its ViewHolder, stores
 * the position as the edit image tag, which the row reads in every gesture, then restores
 * edit-mode or delete-button state from statusMap before filling name and photo. statusMap is
 * static, so every row and adapter instance shares it; notifyDataSetChanged refills it with false
 * for each position.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.contacts.ItemStateAdapter;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

public class FavoritesListAdapter extends ItemStateAdapter{
    private List dataList;
    private final Context context;
    /**
     * Every position that getView binds needs an entry, since the flag is unboxed;
     * notifyDataSetChanged supplies one per item.
     */
    public static Map<Integer, Boolean> statusMap = new HashMap<Integer, Boolean>();
    /**
     * Edit mode; setShowIcon also turns screening off.
     */
    private boolean showIcon = false;
    private boolean screeningList = false;
    private final Handler handler;
    private final Typeface typeface;
    public FavoritesListAdapter(Context context, List list,Handler handler) {
        this.context = context;
        this.dataList = list;
        this.handler = handler;
        typeface = BaseUtil.getTypeface(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the contact.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ItemState mItemState = getItemState(i);
        FavoriteItemView mFavoriteItemView = null;
        ViewHolder viewHolder;
        if(view == null) {
            mFavoriteItemView = new FavoriteItemView(context, (ContactItem) dataList.get(i), handler);

            viewHolder = new ViewHolder(this);

            viewHolder.nameView = (TextView)mFavoriteItemView.findViewById(R.id.number_name);
            viewHolder.editImage = (ImageView)mFavoriteItemView.findViewById(R.id.img_edit);
            viewHolder.headImage = (ImageView)mFavoriteItemView.findViewById(R.id.img_head);

            viewHolder.nameView.setTypeface(typeface);

            mFavoriteItemView.setTag(viewHolder);
        }else{

            ((FavoriteItemView) (view)).setContactPerson((ContactItem) dataList.get(i));
            mFavoriteItemView = (FavoriteItemView) view;
            viewHolder = (ViewHolder) mFavoriteItemView.getTag();
        }
        mItemState.setInitialViewHeight(context.getResources().getDimensionPixelSize(R.dimen.list_item_height));
        mItemState.setmPerson((ContactItem) dataList.get(i));

        // The row reads its position from this tag for statusMap, deletes and clicks.
        viewHolder.editImage.setTag(new Integer(i));
        mFavoriteItemView.setScreenEnable(screeningList);

        // In edit mode the edit icon is shown; otherwise a row flagged open shows its delete
        // button again and any other row is put in the normal state by hitIcon.
        if (showIcon) {
            mFavoriteItemView.showIcon();
            if(statusMap.get(new Integer(i))){
                mFavoriteItemView.setImageEditVertical();
            } else {
                mFavoriteItemView.setImageEditHorizontal();
            }

        } else {
            if (statusMap.get(new Integer(i))) {
                mFavoriteItemView.showOnlyDelDetailBtn();
            } else {
                mFavoriteItemView.hitIcon();
            }
        }

        ContactItem person = (ContactItem)dataList.get(i);
        String name = person.name;
        // An empty name leaves the text view as it was, so a recycled row keeps its previous name.
        if(!TextUtils.isEmpty(name)){
            viewHolder.nameView.setText(name);
        }

        // A photo is rounded by BaseUtil before display; without one the default head icon is
        // used.
        Bitmap bmp = person.photo;
        if(bmp != null) {
            bmp = BaseUtil.toRoundBitmap(bmp);
            viewHolder.headImage.setImageBitmap(bmp);
        }else{
            viewHolder.headImage.setImageResource(R.drawable.head_icon_default);
        }

        mFavoriteItemView.setTag(viewHolder);
        Log.i("abc","--------iniHeight:"+mItemState.getInitialViewHeight());
        setViewHeight(context,mFavoriteItemView,mItemState);

        return mFavoriteItemView;
    }

    public void setDataList(List list){
        dataList = list;
    }

    public void setShowIcon(boolean flag){
        showIcon = flag;
        screeningList = false;
    }

    public void setScreeningList(boolean flag){
        screeningList = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting every flag to false closes all delete buttons on the next bind; keys past the
        // list's end are not removed.
        if (dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                  statusMap.put(i, false);
            }
        }
    }

    public static class ViewHolder {
        TextView nameView;
        ImageView editImage;
        ImageView headImage;
        final FavoritesListAdapter adapter;

        public ViewHolder(FavoritesListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
