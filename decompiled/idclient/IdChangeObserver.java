package idclient;

import android.database.ContentObserver;
import android.util.Log;

public final class IdChangeObserver extends ContentObserver {
    public final IdClient client;
    public final int type;

    public IdChangeObserver(IdClient client, int type) {
        super(null);
        this.client = client;
        this.type = type;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (client != null) {
            IdClient.notifyChange(type);
        } else {
            Log.e("VMS_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
