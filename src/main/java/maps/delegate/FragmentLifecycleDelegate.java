/*
 * Forwards each fragment lifecycle step to the maps module as a numbered call on the remote proxy.
 * Android objects go out wrapped with ObjectWrapper, and the created view comes back unwrapped.
 * The numeric codes are fixed here, except start and stop, which each subclass supplies. Every
 * RemoteException is rethrown as the unchecked RuntimeRemoteException, because LifecycleDelegate's
 * methods declare no checked exceptions.
 */
package maps.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import remote.LifecycleDelegateProxy;

/**
 * The lifecycle of a map or street view fragment, forwarded to the fragment's delegate in the maps
 * module. Both fragment delegate interfaces use the same codes, apart from start and stop.
 */
public class FragmentLifecycleDelegate implements LifecycleDelegate {
    /**
     * Codes shared by both fragment delegate interfaces; 11 is not used, and GET and GET_ASYNC
     * serve the subclasses' own requests.
     */
    static final int GET = 1;
    static final int INFLATE = 2;
    static final int CREATE = 3;
    static final int CREATE_VIEW = 4;
    static final int RESUME = 5;
    static final int PAUSE = 6;
    static final int DESTROY_VIEW = 7;
    static final int DESTROY = 8;
    static final int LOW_MEMORY = 9;
    static final int SAVE_STATE = 10;
    static final int GET_ASYNC = 12;

    public final LifecycleDelegateProxy remote;
    private final int startCode;
    private final int stopCode;

    /**
     * Start and stop codes differ by fragment type: MapFragmentDelegate passes 15 and 16,
     * StreetViewFragmentDelegate passes 13 and 14.
     */
    public FragmentLifecycleDelegate(LifecycleDelegateProxy remote, int startCode, int stopCode) {
        this.remote = remote;
        this.startCode = startCode;
        this.stopCode = stopCode;
    }

    @Override
    public void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
        try {
            // The attrs bundle is not forwarded; the module gets only the wrapped activity and the
            // saved state.
            remote.inflate(INFLATE, ObjectWrapper.wrap(activity), savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            remote.callWithState(CREATE, savedInstanceState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The module answers with a binder for an object wrapper; a null binder yields a null
            // wrapper and so a null view.
            IObjectWrapper view = IObjectWrapper.Stub.asInterface(remote.createView(CREATE_VIEW,
                    ObjectWrapper.wrap(inflater), ObjectWrapper.wrap(container), savedInstanceState));
            return view == null ? null : (View) ObjectWrapper.unwrap(view);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onStart() {
        call(startCode);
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
        call(stopCode);
    }

    @Override
    public void onDestroyView() {
        call(DESTROY_VIEW);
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
            remote.saveState(SAVE_STATE, outState);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /** A step without arguments. */
    final void call(int code) {
        try {
            // Used by every argument-free step, including start and stop with the subclass's
            // codes.
            remote.call(code);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
