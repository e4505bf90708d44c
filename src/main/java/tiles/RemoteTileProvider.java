package tiles;

import com.google.android.gms.internal.maps.zzax;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

/**
 * A tile provider that lives in the maps module: tiles are asked of its remote delegate
 * (TileProviderStub serves the other direction).
 */
public final class RemoteTileProvider implements TileProvider {
    public final zzax remote;

    public RemoteTileProvider(zzax remote) {
        this.remote = remote;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        try {
            return remote.zzb(x, y, zoom);
        } catch (android.os.RemoteException e) {
            // a failed remote call yields no tile
            return null;
        }
    }
}
