package creator;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.cyvonex.widget.pulltorefresh.PullToLoad.PullToLoadRecyclerView;

import loading.CardItem;

/**
 * The plain loading footer: a progress spinner, with the animations for showing and hiding it.
 */
public class LoadingFooterCreator extends CardItem {

    public Animation showAnimation;
    public Animation hideAnimation;

    @Override
    public View createView(Context context, PullToLoadRecyclerView list) {
        footerView = new ProgressBar(context);
        return footerView;
    }
}
