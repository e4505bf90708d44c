package com.cyvonex.app.uicomponents.view;

import app.lottie.MultiTask;

import function.MultiFunction;

import stream.CallbackSubscriber;
import stream.Stream;
import stream.StreamOperator;
import stream.WorkScheduler;

import app.scheduler.HandlerScheduler;
import app.scheduler.MainThreadHolder;

import action.ErrorHandler;

import plugins.ConfigProvider;

import listener.ContainerClickListener;
import listener.SingleClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.internal.g;
import com.cyvonex.app.uicomponents.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.internal.operators.j_2;
import rx.schedulers.Schedulers;

/**
 * Gallery page content: a ScaleImageView with placeholder, loading and error views. The image
 * stays hidden until it loads.
 */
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
            // Blocks the calling thread for up to 10 seconds, so it must stay off the main thread.
            // Integer.MIN_VALUE is Glide's original-size value.
            return (File) Glide.with(getContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get(10L, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            // Timeouts and download failures leave this method as the original exception, not
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.image_content_layout, this, true);
        this.scaleImageView = (ScaleImageView) findViewById(R.id.imageview);
        this.loadingView = findViewById(R.id.loading_view);
        this.errorView = findViewById(R.id.error_view);
        this.placeholderView = findViewById(R.id.placeholder_view);
        this.scaleImageView.setOnErrorListener(new g(this));
        // Starts in the loading state: 4 is INVISIBLE, 8 is GONE, 0 is VISIBLE.
        this.scaleImageView.setVisibility(4);
        this.placeholderView.setVisibility(0);
        this.errorView.setVisibility(8);
        this.loadingView.setVisibility(0);
        setOnClickListener(new ContainerClickListener(this, 0));
    }

    // Loads the image on the io scheduler and delivers the result on the main thread.
    public void setImageUrl(String url) {
        rx.internal.util.g just = new rx.internal.util.g(url);
        Stream source = new Stream(new j_2(just, 0));
        MultiFunction loader = new MultiFunction(this, 7);
        StreamOperator mapped = new StreamOperator(source, loader, 2);
        Stream mappedStream = new Stream(mapped);
        WorkScheduler ioScheduler = Schedulers.io();
        StreamOperator subscribedOn = new StreamOperator(mappedStream, ioScheduler, 0);
        ConfigProvider.instance.getHook();
        HandlerScheduler mainScheduler = MainThreadHolder.mainThread();
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        StreamOperator observedOn = new StreamOperator(subscribedOn, mainScheduler);
        Stream result = new Stream(observedOn);
        MultiTask onNext = new MultiTask(this, 6);
        ErrorHandler onError = rx.functions.a_2.a();
        if (onError == null) {
            throw new IllegalArgumentException("onError can not be null");
        }
        // The load starts on subscribe. The returned subscription is not kept.
        result.subscribe(new CallbackSubscriber(onError, onNext));
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.onSingleClickListener = listener;
        // Forwarded so single taps on the zoomable image reach the same listener.
        this.scaleImageView.setOnSingleClickListener(listener);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
