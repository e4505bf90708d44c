/*
 * Lazily creates the Maps or Street View lifecycle delegate for one of five host kinds, then
 * replays requests queued before it existed. The lifecycle helper calls createDelegate with a
 * listener, which is stored in map. The view kind then builds its delegate at once from its own
 * context, while the fragment kinds defer to flushPending, which needs context to hold an
 * Activity. flushPending returns early unless context and listener are set and no delegate exists
 * yet; otherwise it initializes Maps, asks the remote creator for a delegate, reports it through
 * the listener and drains pending. Remote failures become RuntimeRemoteException, while missing
 * Play services leave nothing created and the queue intact.
 */
package maps.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

import app.bridge2.SdkUtils;

import remote.MapCreator;
import remote.MapFragmentCreator;
import remote.StreetViewFragmentCreator;
import remote.StreetViewViewCreator;

public final class MapViewDelegate extends DeferredLifecycleHelper<LifecycleDelegate> {

    /**
     * Set by a constructor only for kind 2. For the fragment kinds it starts null and must later
     * hold an Activity, because flushPending casts it; until then flushPending does nothing.
     */
    public Context context;

    // Host type: 0 MapFragment, 1 StreetViewPanoramaFragment, 2 StreetViewPanoramaView,
    // 3 SupportMapFragment, 4 SupportStreetViewPanoramaFragment.
    public final int kind;

    /**
     * The fragment or view given to the constructor, cast back by kind when the matching delegate
     * is built.
     */
    public final Object host;

    /**
     * Requests made before the delegate exists. Map kinds replay each entry as a MapReadyListener
     * through requestMap. Panorama kinds make one requestPanorama call per entry. The list is
     * cleared after each successful replay.
     */
    public final ArrayList pending = new ArrayList<>();

    /**
     * Listener supplied by the lifecycle helper. The replay loops read getDelegate right after
     * calling onDelegateCreated on it, so they rely on that call installing the new delegate.
     */
    public OnDelegateCreatedListener<LifecycleDelegate> map;

    public MapViewDelegate(MapFragment mapFragment) {
        this.kind = 0;
        this.host = mapFragment;
    }

    public MapViewDelegate(SupportMapFragment supportMapFragment) {
        this.kind = 3;
        this.host = supportMapFragment;
    }

    public MapViewDelegate(SupportStreetViewPanoramaFragment panoramaFragment) {
        this.kind = 4;
        this.host = panoramaFragment;
    }

    public MapViewDelegate(StreetViewPanoramaFragment panoramaFragment) {
        this.kind = 1;
        this.host = panoramaFragment;
    }

    /**
     * Only the view constructor takes a context, which lets kind 2 build its delegate inside
     * createDelegate without waiting for an Activity.
     */
    public MapViewDelegate(StreetViewPanoramaView panoramaView, Context context) {
        this.kind = 2;
        this.host = panoramaView;
        this.context = context;
    }

    /**
     * Stores the listener for every kind. The fragment kinds then try flushPending, which silently
     * does nothing if context is not yet set, so creation waits for a later flushPending call.
     */
    @Override
    protected final void createDelegate(OnDelegateCreatedListener<LifecycleDelegate> adapter) {
        switch (this.kind) {
            case 0:
                this.map = adapter;
                flushPending();
                return;
            case 1:
                this.map = adapter;
                flushPending();
                return;
            case 2:
                this.map = adapter;
                // Skips creation when a delegate already exists, so a repeated call never builds a
                // second one.
                if (getDelegate() == null) {
                    Context viewContext = this.context;
                    try {
                        // Maps must be initialized before the creator is loaded and asked for a
                        // view delegate.
                        MapsInitializer.initialize(viewContext);
                        StreetViewViewCreator panoramaDelegate = SdkUtils.loadCreator(viewContext).newStreetViewPanoramaView(ObjectWrapper.wrap(viewContext));
                        OnDelegateCreatedListener<LifecycleDelegate> target = this.map;
                        LifecycleDelegate created = new StreetViewViewDelegate((StreetViewPanoramaView) this.host, panoramaDelegate);
                        target.onDelegateCreated(created);
                        ArrayList queued = this.pending;

                        // Each queued entry triggers one requestPanorama call regardless of its
                        // value; for example, three entries mean three calls, then the list is
                        // emptied.
                        for (Object pendingItem : queued) {
                            ((StreetViewViewDelegate) ((LifecycleDelegate) getDelegate())).requestPanorama();
                        }
                        queued.clear();
                        return;
                    } catch (RemoteException e) {
                        // Wraps the checked remote failure in an unchecked exception, so the
                        // caller's lifecycle call fails.
                        throw new RuntimeRemoteException(e);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Without Play services no delegate is made and pending keeps its entries.
                        return;
                    }

                }
                return;
            case 3:
                this.map = adapter;
                flushPending();
                return;
            default:
                this.map = adapter;
                flushPending();
                return;
        }
    }

    /**
     * Builds the fragment-backed delegate once context, listener and host are all available, then
     * replays queued requests; callers may invoke it repeatedly, and it does nothing once a
     * delegate exists.
     */
    public void flushPending() {
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if context holds a non-Activity Context.
                Activity activity = (Activity) this.context;
                // Returns when no Activity is attached yet, when createDelegate has not supplied a
                // listener, or when a delegate was already created.
                if (activity == null || this.map == null || getDelegate() != null) {
                    return;
                }
                try {
                    MapsInitializer.initialize(activity);
                    MapCreator creator = SdkUtils.loadCreator((Activity) this.context);
                    MapFragmentCreator mapDelegate = creator.newMapFragment(ObjectWrapper.wrap((Activity) this.context));
                    // A null creator result returns without calling the listener, keeping the
                    // queue for a later attempt.
                    if (mapDelegate == null) {
                        return;
                    }
                    MapFragmentDelegate created = new MapFragmentDelegate((MapFragment) this.host, mapDelegate);
                    this.map.onDelegateCreated(created);
                    ArrayList queued = this.pending;

                    // Queued listeners are replayed in insertion order, each through requestMap on
                    // the new delegate.
                    for (MapReadyListener mapReadyListener : (ArrayList<MapReadyListener>) queued) {
                        ((MapFragmentDelegate) ((LifecycleDelegate) getDelegate())).requestMap(mapReadyListener);
                    }
                    // Clearing prevents a later flush from replaying the same requests twice.
                    queued.clear();
                    return;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException ignored) {
                }
                // Missing Play services is ignored; state is unchanged, so a later call retries
                // from the start.
                return;
            }
            // Same steps for the platform panorama fragment, replaying one requestPanorama per
            // queued entry.
            case 1: {
                Activity activity = (Activity) this.context;
                if (activity == null || this.map == null || getDelegate() != null) {
                    return;
                }
                try {
                    MapsInitializer.initialize(activity);
                    MapCreator creator = SdkUtils.loadCreator((Activity) this.context);
                    Activity hostActivity = (Activity) this.context;
                    StreetViewFragmentCreator panoramaDelegate = creator.newStreetViewPanoramaFragment(ObjectWrapper.wrap(hostActivity));
                    OnDelegateCreatedListener<LifecycleDelegate> target = this.map;
                    LifecycleDelegate created = new StreetViewFragmentDelegate((StreetViewPanoramaFragment) this.host, panoramaDelegate);
                    target.onDelegateCreated(created);
                    ArrayList queued = this.pending;

                    for (Object pendingItem : queued) {
                        ((StreetViewFragmentDelegate) ((LifecycleDelegate) getDelegate())).requestPanorama();
                    }
                    queued.clear();
                    return;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException ignored) {
                }
                return;
            }
            // Same as kind 0, but for SupportMapFragment, wrapped in SupportMapFragmentDelegate.
            case 3: {
                Activity activity = (Activity) this.context;
                if (activity == null || this.map == null || getDelegate() != null) {
                    return;
                }
                try {
                    MapsInitializer.initialize(activity);
                    MapCreator creator = SdkUtils.loadCreator((Activity) this.context);
                    Activity hostActivity = (Activity) this.context;
                    MapFragmentCreator mapDelegate = creator.newMapFragment(ObjectWrapper.wrap(hostActivity));
                    if (mapDelegate == null) {
                        return;
                    }

                    OnDelegateCreatedListener<LifecycleDelegate> target = this.map;
                    LifecycleDelegate created = new SupportMapFragmentDelegate((SupportMapFragment) this.host, mapDelegate);
                    target.onDelegateCreated(created);
                    ArrayList queued = this.pending;

                    for (MapReadyListener mapReadyListener : (ArrayList<MapReadyListener>) queued) {
                        ((SupportMapFragmentDelegate) ((LifecycleDelegate) getDelegate())).requestMap(mapReadyListener);
                    }
                    queued.clear();
                    return;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException ignored) {
                }
                return;
            }
            // Handles kind 4, the support panorama fragment, with the same steps as kind 1.
            default: {
                Activity activity = (Activity) this.context;
                if (activity == null || this.map == null || getDelegate() != null) {
                    return;
                }
                try {
                    MapsInitializer.initialize(activity);
                    MapCreator creator = SdkUtils.loadCreator((Activity) this.context);
                    Activity hostActivity = (Activity) this.context;
                    StreetViewFragmentCreator panoramaDelegate = creator.newStreetViewPanoramaFragment(ObjectWrapper.wrap(hostActivity));
                    OnDelegateCreatedListener<LifecycleDelegate> target = this.map;
                    LifecycleDelegate created = new SupportStreetViewFragmentDelegate((SupportStreetViewPanoramaFragment) this.host, panoramaDelegate);
                    target.onDelegateCreated(created);
                    ArrayList queued = this.pending;

                    for (Object pendingItem : queued) {
                        ((SupportStreetViewFragmentDelegate) ((LifecycleDelegate) getDelegate())).requestPanorama();
                    }
                    queued.clear();
                    return;
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                } catch (GooglePlayServicesNotAvailableException ignored) {
                }
            }
        }
    }
}
