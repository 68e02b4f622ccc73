// Stand-in for the AppCoins billing SDK's WalletUtils, not served by any registry here.
// setContext only keeps the context; no wallet is ever found, so nothing is bought (unpaid).
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public final class WalletUtils {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
