package loading;

import android.content.Context;
import android.view.View;

import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

/**
 * Creates the loading footer of a pull-to-load list.
 */
public abstract class CardItem {

    /** Set by implementations in createView. */
    public View footerView;

    public abstract View createView(Context context, PullToLoadRecyclerView list);
}
