package com.ellafen.stampsdk;

import com.ellafen.stampsdk.models.EllaFenResult;

/**
 * Handed in by the app through EllaFenView.setEllaFenListener.
 */
public interface EllaFenListener {
    void onSyncCompleted(boolean success);

    void onGetSerialResult(EllaFenResult result);
}
