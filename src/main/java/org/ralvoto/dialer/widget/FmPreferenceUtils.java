/*
 * Static helpers that give list views and their rows a grouped, rounded look, using drawables and
 * dimensions looked up by name in the app's own package. initPaddingValue loads padding values
 * into static fields and into the shared header/footer layout params. Until it runs, the field
 * defaults are used. The list style methods drop the divider and cache colour, apply padding, may
 * add empty tagged header and footer spacers, and set the selector. The item helpers choose a top,
 * centre, bottom or single rounded background by row position, and two reflection helpers read
 * styleable values from the package's R class.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class FmPreferenceUtils {
	
	public static final boolean USE_FM_PREFERENCE = true;
	public static final boolean IS_USE_FMPOPUPWINDOW = true; //是否使用 FmPopUpWindow
	
	public static final int HEADVIEWID = -110;
    public static final int FOOTVIEWID = -111;
    /**
     * Pixel defaults, replaced by dimension values once initPaddingValue runs.
     */
    public static int  mPaddLeftOrRight = 5;
    public static int  mPaddTopOrBottom = 8;
    public static int  mSeekBarPaddTopOrBottom = 30;
    
    /**
     * The same object is attached to every header and footer spacer made here, so changing its
     * height changes all of them.
     */
    private static AbsListView.LayoutParams headFootParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mPaddTopOrBottom);
    /**
     * Used by setItemBackgroundResourceAdnMinHeigth when it is given a negative minHeight.
     */
    public static int  mMinHeight = 48;
    
    /**
     * getIdentifier returns 0 for a missing name, and getDimension(0) then throws
     * Resources.NotFoundException, so all three dimensions must exist.
     */
    public static void initPaddingValue(Context context){
    	//默认的padding值
    	mPaddLeftOrRight = (int)context.getResources().getDimension(
    			context.getResources().getIdentifier("fmlib_list_view_padding_left_or_right", "dimen", context.getPackageName())
    			);
    	mPaddTopOrBottom = (int)context.getResources().getDimension(
    			context.getResources().getIdentifier("fmlib_list_view_padding_top_or_bottom", "dimen", context.getPackageName())
    			);
    	// Keeps the shared spacer height equal to the new vertical padding.
    	headFootParams.height = mPaddTopOrBottom;
    	mSeekBarPaddTopOrBottom = (int)context.getResources().getDimension(
    			context.getResources().getIdentifier("fmlib_seek_bar_padding_top_or_bottom", "dimen", context.getPackageName())
    			);
    }

	/**
	 * 列表样式设置
	 * @param listView
	 * @param isSetHeadFootView
	 */
	public static void setListViewStyle( Context context, ListView listView, boolean isSetHeadFootView ){
		if( listView != null ){
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			// With spacers the vertical gap comes from the spacer views, so the vertical padding
			// is zeroed. The tags let checkHasHeadOrFootView recognise the spacers.
			if( isSetHeadFootView ){	
				View headView = new View(context);
				headView.setLayoutParams(headFootParams);
				headView.setTag("headview");
				
				View footView = new View(context);
				footView.setLayoutParams(headFootParams);
				footView.setTag("footview");
				// Each call adds another pair, so styling the same list twice stacks the spacers.
				listView.addHeaderView(headView);
				listView.addFooterView(footView);
				//去掉padding
				listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, 0);
			} else {
				// Without spacers, the same vertical gap comes from top and bottom padding.
				listView.setPadding(mPaddLeftOrRight, mPaddTopOrBottom, mPaddLeftOrRight, mPaddTopOrBottom);
			}
			applySelector(listView, context);
		}
	}
	
	/**
	 * 列表样式设置
	 * @param listView
	 */
	public static void setHeaderListViewStyle( Context context, ListView listView ){
		if( listView != null ){
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			// Bottom padding only; no spacer views are added.
			listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, mPaddTopOrBottom);
			applySelector(listView, context);
		}
	}
	
	/**
	 * 列表样式设置
	 * @param listView
	 * @param isSetHeadFootView
	 */
	public static void setTabListViewStyle( Context context, ListView listView, boolean isSetHeadFootView ){
		if( listView != null ){
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDivider(null);
			if( isSetHeadFootView ){	
				View headView = new View(context);
				headView.setLayoutParams(headFootParams);
				headView.setTag("headview");
				
				View footView = new View(context);
				footView.setLayoutParams(headFootParams);
				footView.setTag("footview");
				listView.addHeaderView(headView);
				listView.addFooterView(footView);
				//去掉padding
				listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, 0);
			} else {
				// Only a header spacer is added here, and the horizontal padding is the negative
				// of the default on both sides.
				View headView = new View(context);
				headView.setLayoutParams(headFootParams);
				headView.setTag("headview");
				listView.addHeaderView(headView);
				listView.setPadding(-mPaddLeftOrRight, 0, -mPaddLeftOrRight, 0);
			}
			applySelector(listView, context);
		}
	}

	/**
	 * 检测是否是当前布局所添加的View
	 * @param obj
	 * @return
	 */
	public static boolean checkHasHeadOrFootView( Object obj ){
		// Compares obj.toString(), so passing a spacer's tag works, and so does any object whose
		// string form is one of the two tags.
		if( obj != null && ( "footview".equals( obj.toString() ) || "headview".equals( obj.toString() ) )){
			return true;
		}
		return false;
	}

	/**
	 * 设置 列表选 中背景Item背景
	 * @param view
	 * @param position
	 * @param count
	 */
	public static void setItemBackgroundResource( View view, int position, int count ){
		// Example with count 3: position 0 gets the top selector, 2 the bottom one and 1 the
		// centre one. With count 1 the single rounded selector is used whatever the position.
		int resId = 0;
		if( count == 1 ){ //只有一项
			resId = view.getContext().getResources().
					getIdentifier("fmlib_round_rectangle_selector", "drawable", view.getContext().getPackageName());
		} else { //需要判断是否为首项或者是尾项
			if( position == 0 ){ //首项
				resId = view.getContext().getResources().
						getIdentifier("fmlib_round_rectangle_top_selector", "drawable", view.getContext().getPackageName());
			} else if( position == count - 1 ){ //尾项
				resId = view.getContext().getResources().
						getIdentifier("fmlib_round_rectangle_bottom_selector", "drawable", view.getContext().getPackageName());
			} else { //中项
				resId = view.getContext().getResources().
						getIdentifier("fmlib_round_rectangle_center_selector", "drawable", view.getContext().getPackageName());
			}
		}
		// getIdentifier returns 0 when the drawable is missing, and the current background is then
		// left unchanged.
		if( resId > 0 ){
			view.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 设置项最小高度,若 minHeight < 0 就取默认的 mMinHeight
	 * @param view
	 * @param position
	 * @param count
	 * @param minHeight
	 */
	public static void setItemBackgroundResourceAdnMinHeigth( View view, int position, int count, int minHeight ){
		// Only a negative value falls back to mMinHeight; 0 is applied as given.
		minHeight = minHeight < 0 ? mMinHeight : minHeight;
		view.setMinimumHeight( minHeight );
		setItemBackgroundResource( view, position, count );
	}
	
	/**
	 * 设置菜单列表项的背景: kind 0 为中项, 1 为首项, 2 为尾项; single 为只有一项
	 */
	public static void setListViewItemStyle( Context context, View view, int kind, boolean single ){
		// single overrides kind. Any kind other than 1 or 2 gives the centre selector.
		String name = single ? "fmlib_round_rectangle_selector"
				: kind == 1 ? "fmlib_round_rectangle_top_selector"
				: kind == 2 ? "fmlib_round_rectangle_bottom_selector" : "fmlib_round_rectangle_center_selector";
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if( resId > 0 ){
			view.setBackgroundResource(resId);
		}
	}

	/**
	 * A missing drawable name yields id 0, which makes getDrawable throw.
	 */
	private static void applySelector(ListView list,  Context context) {
		list.setSelector(
				 context.getResources().getDrawable(
				context.getResources().getIdentifier("fmlib_preference_listview_selector", "drawable", context.getPackageName())
		));
	}
	
	/**
	 * Returns the shared instance itself, so changes to it affect every spacer.
	 */
	public static AbsListView.LayoutParams getParams(){
		return headFootParams;
	}
	
	/**
	 * 内部类的属性获取
	 * @param context
	 * @param attrName
	 * @return
	 */
	public static int[] getStyleableAttributes(Context context, String attrName){
       // Looks up the nested styleable class of R, which is expected to live in the package named
       // by getPackageName.
       String classFullName = context.getPackageName()+".R$styleable";
       int[] attrs = null;
      try {
          Class styleable = Class.forName(classFullName);  
          Field field =styleable.getField(attrName);  
          // The field is static, so it is read with a null receiver. Any failure prints the stack
          // trace and returns null.
          attrs = (int[])field.get(null);  
      } catch (Exception e) {
         e.printStackTrace();
      }
      return attrs;
	}
	
	/**
	 * 获取当前内部属性
	 * @param context
	 * @param attrName
	 * @return
	 */
	 public static int getStyleableAttr(Context context, String attrName){
       String classFullName = context.getPackageName()+".R$styleable";
       int index = -1;
      try {
          Class styleable = Class.forName(classFullName);  
          Field field =styleable.getField(attrName);  
          // Index fields are plain ints. On failure the method returns -1.
          index = field.getInt(null);  
      	Log.i("==============================================", "attrName = " + attrName + " index = " + index );
      } catch (Exception e) {
         e.printStackTrace();
      }
      return index;
   }
}
