package app.ui.refresh;

import android.content.Context;
import android.view.View;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

/**
 * A pull-refresh header component.
 */
public abstract class PullRefreshHeader {

   /**
    * Nothing in this class assigns the view, so implementations set it themselves.
    */
   public View headerView;

   /**
    * Create the header view.
    *
    * @param context   The context
    * @param container The list view
    * @return The view
    */
   public abstract View createView(Context context, PullToRefreshRecyclerView container);

   /**
    * State codes come from the refresh list that drives this header; this class defines none.
    */
   public abstract void onStateChange(int state);

   public abstract void onOffsetChange(int offset);

   public abstract void onRelease();

   public abstract void onRefresh();
}
