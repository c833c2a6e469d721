// Stand-in for the device-ID helper SDK, which is not served: it answers once, on the main looper,
// with an OAID it makes from the application's package name.
package com.sigmob.devicehelper.oaId.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DevicesIDsHelper {

    public void a(Context context, AppIdsUpdater updater) {
        // A name-based UUID, so one package always gets the same OAID.
        String oaid = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> updater.OnIdsAvalid(oaid));
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
