/*
 * A ListView that draws a separate header view over its first rows, the pinned section header. The
 * header is not a child of the list, so it is measured in onMeasure, laid out in onLayout, and
 * drawn in dispatchDraw after the rows, which puts it on top. configureHeaderView asks the adapter
 * for the header's state at a first visible position, then positions and shows or hides the header
 * to match.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    private PinnedHeaderAdapter adapter;
    private View headerView;
    /**
     * Set only by configureHeaderView; dispatchDraw draws the header only while it is true.
     */
    private boolean headerVisible;
    /**
     * Width and height from the last measure pass, used for every header layout.
     */
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;

        // Disable vertical fading when the pinned header is present
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means the adapter must implement PinnedHeaderAdapter, or a ClassCastException
        // is thrown here.
        this.adapter = (PinnedHeaderAdapter)adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
        	// Measured with the list's own specs, since the header is never added as a child.
        	measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        	headerWidth = headerView.getMeasuredWidth();
        	headerHeight = headerView.getMeasuredHeight();
        }
        
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            System.out.println(" onLayout  ....  configureHeaderView ");
            // The adapter must also be a SectionListAdapter. The header is configured here only
            // when its linked adapter has items.
            if(((SectionListAdapter)adapter).getLinkedAdatper().items.size()>0){
            	configureHeaderView(getFirstVisiblePosition());
            }
        }
    }

    public void configureHeaderView(int position) {
        // Until setPinnedHeaderView is called this does nothing.
        if (headerView == null) {
            return;
        }
        switch (adapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                headerVisible = false;
                break;
            }
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                adapter.configurePinnedHeader(headerView, position, 0);
                // Laid out again only when it has moved, which returns it to the top after a
                // push-up.
                if (headerView.getTop() != 0) {
                	headerView.layout(0, 0, headerWidth, headerHeight);
                    
                }
                headerVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                if (firstView != null) {
                	// When the first row's bottom is above the header's height, the header rides
                	// up with it. Example: header height 40 and bottom 25 give y = -15, so it is
                	// laid out from -15 to 25.
                	int bottom = firstView.getBottom();
	                int headerHeight = headerView.getHeight();
	                
                    int y;
                    int alpha;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        // Multiplying by 0 makes the alpha passed to the adapter 0 in both
                        // branches.
                        alpha = (headerHeight + y) * 0 / headerHeight;
                    } else {
                        y = 0;
                        alpha = 0;
                    }
                   
                    adapter.configurePinnedHeader(headerView, position, alpha);
                    if (headerView.getTop() != y) {
                    	headerView.layout(0, y, headerWidth, this.headerHeight + y);
                    }
                    headerVisible = true;
                }
                break;
            }
        }          
    }

    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows, so it covers them.
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    public interface PinnedHeaderAdapter {
        /**
         * State codes returned by getPinnedHeaderState and switched on in configureHeaderView.
         */
        public final static int PINNED_HEADER_GONE = 0;
        public final static int PINNED_HEADER_VISIBLE = 1;
        public final static int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item.  Allowed return values are
         * {@link #PINNED_HEADER_GONE}, {@link #PINNED_HEADER_VISIBLE} or
         * {@link #PINNED_HEADER_PUSHED_UP}.
         */
        int getPinnedHeaderState(int position);

        /**
         * Configures the pinned header view to match the first visible list item.
         *
         * @param header pinned header view.
         * @param position position of the first visible list item.
         * @param alpha fading of the header view.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }
    
}
