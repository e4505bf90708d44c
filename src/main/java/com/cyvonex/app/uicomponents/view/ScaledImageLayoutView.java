/*
 * One gallery page that shows a remote image. initViews starts in a loading state with the image
 * hidden. setImageUrl runs a loader on the io scheduler and hands the result to the main thread.
 * Load failures show the error view, and decode failures in ScaleImageView switch this layout to
 * its error state through ImageErrorListener. Single-click listeners are kept here and passed on
 * to the image view.
 */
package com.cyvonex.app.uicomponents.view;

import app.lottie.MultiTask;

import function.MultiFunction;

import app.scheduler.HandlerScheduler;
import app.scheduler.MainThreadHolder;

import listener.ContainerClickListener;
import listener.ImageErrorListener;
import listener.SingleClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cyvonex.app.uicomponents.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ScaledImageLayoutView extends FrameLayout {
    public View errorView;
    public View loadingView;
    public SingleClickListener onSingleClickListener;
    public View placeholderView;
    public ScaleImageView scaleImageView;

    public ScaledImageLayoutView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScaledImageLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final File downloadImage(String url) {
        try {
            // Integer.MIN_VALUE asks Glide for the original size. get blocks the calling thread
            // for up to 10 seconds, and any failure, including a timeout, is rethrown unchecked.
            return (File) Glide.with(getContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(10L, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.image_content_layout, this, true);
        this.scaleImageView = (ScaleImageView) findViewById(R.id.imageview);
        this.loadingView = findViewById(R.id.loading_view);
        this.errorView = findViewById(R.id.error_view);
        this.placeholderView = findViewById(R.id.placeholder_view);
        // The error listener refers back to this layout so the image view can change its child
        // views.
        this.scaleImageView.setOnErrorListener(new ImageErrorListener(this));
        this.scaleImageView.setVisibility(View.INVISIBLE);
        this.placeholderView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        // The initial state is loading: spinner and placeholder visible, image hidden, error
        // hidden.
        setOnClickListener(new ContainerClickListener(this, 0));
    }

    // Loads the image on the io scheduler and delivers the result on the main thread.
    public void setImageUrl(String url) {
        MultiFunction loader = new MultiFunction(this, 7);
        HandlerScheduler mainScheduler = MainThreadHolder.mainThread();
        MultiTask onNext = new MultiTask(this, 6);
        Action1<Throwable> onError = throwable -> {
            this.loadingView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
        };
        // subscribeOn runs the map step on the io scheduler, and observeOn delivers both outcomes
        // to the main thread, where the views can be changed.
        Observable.just(url).map(loader).subscribeOn(Schedulers.io()).observeOn(mainScheduler)
                .subscribe(onNext::accept, onError);
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.onSingleClickListener = listener;
        // The listener is stored here and also passed to the image view, so taps are handled
        // whichever view receives them.
        this.scaleImageView.setOnSingleClickListener(listener);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the method type-checks. The
        // unchecked cast lets the original throwable propagate without being wrapped.
        throw (T) thrown;
    }
}
