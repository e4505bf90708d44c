package creator;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.ui.refresh.PullRefreshHeader;

import com.cyvonex.widget.pulltorefresh.PullToRefresh.PullToRefreshRecyclerView;

/**
 * The plain refresh header: a progress spinner. With enabled false the header is an empty view,
 * so the list shows no refresh header.
 */
public class RefreshHeaderCreator extends PullRefreshHeader {

    public boolean enabled = true;

    @Override
    public View createView(Context context, PullToRefreshRecyclerView container) {
        headerView = enabled ? new ProgressBar(context) : new View(context);
        return headerView;
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onOffsetChange(int offset) {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onRefresh() {
    }
}
