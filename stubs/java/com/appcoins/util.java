// Stand-in for the AppCoins SDK's proof-of-attention starter (com.appcoins.util), not served by any
// registry here. startPOA does nothing.
package com.appcoins;

import android.app.Application;
import android.content.Context;

public final class util {

    public static void startPOA(Application application, Context context) {
    }
}
