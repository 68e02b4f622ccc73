/*
 * Picks a layout scale factor: 0.75 for tablets and 0.95 otherwise. A device counts as a tablet
 * only when all three tests pass. It needs a large screen layout, either no phone radio or the
 * is_tablet resource set, and a physical diagonal of at least 6.5 inches.
 */
package com.drasalor.sked.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.drasalor.sked.R;

public abstract class DisplayScale {

    public static float getScaleFactor(Activity controller){

        if(isTablet(controller)){

            return 0.75f;

        }else{

            return 0.95f;

        }

    }

    /**
     * Returns the same values as the one-argument form; scaleFactor does not affect the result.
     */
    public static float getScaleFactor(Activity controller, float scaleFactor){

        if(isTablet(controller)){

            return 0.75f;

        }else{

            return 0.95f;

        }

    }

    private static boolean isTablet(Activity controller){

        boolean isTablet = false;

        try{

            DisplayMetrics dm = new DisplayMetrics();

            controller.getWindowManager().getDefaultDisplay().getMetrics(dm);

            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

            // Physical size per axis is pixels divided by dots per inch. For example, 1200 by 1920
            // pixels at 240 dpi is 5 by 8 inches, a diagonal of about 9.4 inches.
            double screenInches = Math.sqrt(x + y);


            TelephonyManager manager = (TelephonyManager) controller.getSystemService(Context.TELEPHONY_SERVICE);

            boolean screenIsLargeEnough = (controller.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

            // False whenever the telephony service is unavailable, even when is_tablet is set.
            boolean noTelephony = manager != null && (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || controller.getResources().getBoolean(R.bool.is_tablet));

            boolean isLargeScreenInches = screenInches >= 6.5d;

            if(noTelephony && screenIsLargeEnough && isLargeScreenInches){

                isTablet = true;

            }

        }catch(Exception e){

            // Any failure leaves isTablet false, so the device is treated as a phone.
            e.printStackTrace();

        }

        return isTablet;

    }


}
