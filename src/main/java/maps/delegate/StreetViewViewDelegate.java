/*
 * Drives the maps module's panorama view through a StreetViewPanoramaView's lifecycle, sending
 * each supported step as a numbered call. The module's view is put into the host during create.
 * This delegate uses its own code table, separate from the fragment delegates', and the
 * fragment-only steps throw instead of being forwarded. Every RemoteException is rethrown
 * unchecked as RuntimeRemoteException.
 */
package maps.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.StreetViewViewCreator;

/**
 * The delegate of a StreetViewPanoramaView: the module's panorama view is put inside the host view
 * when it is created. A view is neither inflated nor given a view of its own by the fragment steps.
 */
public final class StreetViewViewDelegate implements LifecycleDelegate {
    /**
     * These codes differ from the fragment delegates' (create is 2 here, 3 there); 9 is not used,
     * and start and stop are fixed at 10 and 11.
     */
    private static final int GET = 1;
    private static final int CREATE = 2;
    private static final int RESUME = 3;
    private static final int PAUSE = 4;
    private static final int DESTROY = 5;
    private static final int LOW_MEMORY = 6;
    private static final int SAVE_STATE = 7;
    private static final int GET_VIEW = 8;
    private static final int START = 10;
    private static final int STOP = 11;

    public final StreetViewPanoramaView host;
    public final StreetViewViewCreator remote;

    /** The module's panorama, once requested. */
    public IBinder panorama;

    public StreetViewViewDelegate(StreetViewPanoramaView host, StreetViewViewCreator remote) {
        this.host = host;
        this.remote = remote;
    }

    /** Has the module make the panorama and keeps it. */
    public void requestPanorama() {
        try {
            panorama = remote.callForBinder(GET);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
        // Any caller that drives this delegate through the fragment-only steps fails at once
        // rather than reaching the module.
        throw new UnsupportedOperationException("onInflate not allowed on a StreetViewPanoramaView delegate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new UnsupportedOperationException("onCreateView not allowed on a StreetViewPanoramaView delegate");
    }

    @Override
    public void onDestroyView() {
        throw new UnsupportedOperationException("onDestroyView not allowed on a StreetViewPanoramaView delegate");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The saved state goes to the module first, then the module's view is fetched with
            // GET_VIEW in the same step.
            remote.callWithState(CREATE, savedInstanceState);
            IObjectWrapper view = IObjectWrapper.Stub.asInterface(remote.callForBinder(GET_VIEW));
            // Clearing the host first means a repeated onCreate leaves just the newest module
            // view; if the module returns none, the host stays empty.
            host.removeAllViews();
            if (view != null) {
                // unwrap hands back the module's View object, which becomes the host's only child.
                host.addView((View) ObjectWrapper.unwrap(view));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onStart() {
        call(START);
    }

    @Override
    public void onResume() {
        call(RESUME);
    }

    @Override
    public void onPause() {
        call(PAUSE);
    }

    @Override
    public void onStop() {
        call(STOP);
    }

    @Override
    public void onDestroy() {
        call(DESTROY);
    }

    @Override
    public void onLowMemory() {
        call(LOW_MEMORY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Saving uses code 7 here, where the fragment delegates use 10.
            remote.saveState(SAVE_STATE, outState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Shared path of the argument-free steps, from onStart through onLowMemory.
     */
    private void call(int code) {
        try {
            remote.call(code);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
