/*
 * Answers Binder tile requests for the ITileProviderDelegate interface: onTransact reads three
 * ints, asks zzb for a tile, then writes a no-exception header, a presence flag and the parcelled
 * tile. zzb forwards the request to the remote zzax held by the wrapped provider, so that provider
 * must be a RemoteTileProvider.
 */
package app.parcel;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.maps.zzax;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import ipc.BinderStub;

import tiles.RemoteTileProvider;

public final class TileProviderStub extends BinderStub implements zzax {

    public static final int initMarker;

    public final TileProvider provider;

    static {
        initMarker = 0;
    }

    public TileProviderStub(final TileProvider provider) {
        super("com.google.android.gms.maps.model.internal.ITileProviderDelegate", 1);
        this.provider = provider;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Only code 1 is handled; any other code returns false to report it unhandled.
        if (code == 1) {
            // Java evaluates arguments left to right, so the three ints go to pos, pre and pos2 in
            // parcel order.
            Tile te = zzb(data.readInt(), data.readInt(), data.readInt());
            reply.writeNoException();
            // presence flag, then the tile itself (what the maps parcel helper zzc.zzf writes)
            if (te == null) {
                reply.writeInt(0);
            } else {
                reply.writeInt(1);
                te.writeToParcel(reply, 1);
            }
            return true;
        }
        return false;
    }

    @Override
    public final Tile zzb(int pos, int pre, int pos2) {
        // Throws ClassCastException if the provider is not a RemoteTileProvider.
        RemoteTileProvider remoteProvider = (RemoteTileProvider) this.provider;
        Tile tile = null;
        try {
            tile = ((zzax) remoteProvider.remote).zzb(pos, pre, pos2);
        } catch (RemoteException e) {
            // a failed remote call yields no tile
        }
        // Null here writes a presence flag of 0.
        return tile;
    }
}
