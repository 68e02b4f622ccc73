/*
 * Turns the currency chosen in the settings catalog into a display symbol and prefixes amounts
 * with it. The private lookup reads the value of one named catalog item and compares it with the
 * app's localized currency string resources. The public methods differ only in which catalog and
 * which item they read. The symbol methods read the PAYDAY item. formatWithSymbol reads the
 * CURRENCY item of AppState.itemCatalog. Currency labels come separately from a string-array
 * resource.
 */
package com.drasalor.sked.currency;

import android.content.Context;

import com.drasalor.sked.R;
import com.drasalor.sked.settings.ItemCatalog;
import com.drasalor.sked.state.AppState;

public abstract class CurrencyFormatter {

    /**
     * Reads the shared AppState.itemCatalog, which must already be set; if it is null, the
     * getItemsByName call in the lookup throws a NullPointerException.
     */
    public static String getDefaultCurrencySymbol(Context context){

        return getCurrencySymbol(context, AppState.itemCatalog);

    }

    /**
     * index must lie within the currencyArray resource, otherwise an
     * ArrayIndexOutOfBoundsException is thrown; the array is reloaded on every call.
     */
    public static String getCurrencyLabel(Context context, int index){

        return loadCurrencyLabels(context)[index];

    }

    public static String getCurrencySymbol(Context context, ItemCatalog itemCatalog){

        return getCurrencySymbol(context, itemCatalog, "PAYDAY");

    }

    // key selects which catalog item holds the chosen currency label
    private static String getCurrencySymbol(Context context, ItemCatalog itemCatalog, String key){

        // Stays empty when no branch matches, so an unrecognized currency yields "" rather than
        // null. The branches are tested in order and the first equal resource string wins; the
        // item's value is looked up again for every comparison.
        String currencySymbol = "";

        // String.equals is exact and case-sensitive, so the stored value must match the resource
        // text character for character.
        if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.AED))){

            currencySymbol = "$";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.GBP))){

            currencySymbol = "£";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.EUR))){

            currencySymbol = "€";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.INR))){

            currencySymbol = "₹";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.MYR))){

            currencySymbol = "RM";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.KRW))){

            currencySymbol = "₩";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.NOK))){

            currencySymbol = "kr";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.IDR))){

            currencySymbol = "Rp";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.HUF))){

            currencySymbol = "Ft";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.TRY))){

            currencySymbol = "₺";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.THB))){

            currencySymbol = "฿";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.JPY))){

            currencySymbol = "¥";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.PHP))){

            currencySymbol = "₱";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.AUD))){

            // Yields the same "$" as an earlier branch, so a symbol cannot always be mapped back
            // to a single currency.
            currencySymbol = "$";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.RUB))){

            currencySymbol = "₽";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.RON))){

            currencySymbol = "lei";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.BRL))){

            currencySymbol = "R$";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.PLN))){

            currencySymbol = "zł";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.UAH))){

            currencySymbol = "₴";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.CZK))){

            currencySymbol = "Kč";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.ZAR))){

            currencySymbol = "R";

        }else if(itemCatalog.getItemsByName().get(key).getValue().equals(context.getResources().getString(R.string.CNY))){

            currencySymbol = "¤";

        }

        return currencySymbol;

    }

    public static  String formatWithSymbol(Context context, String amount){

        // Reads the CURRENCY item rather than the PAYDAY item. For example, symbol "€" with amount
        // "12.50" gives "€ 12.50"; with no matching currency the result is " 12.50", with a
        // leading space.
        String currencySymbol = getCurrencySymbol(context, AppState.itemCatalog, "CURRENCY");

        currencySymbol += " ";

        currencySymbol += amount;

        return currencySymbol;

    }

    private static String[] loadCurrencyLabels(Context context){

        // Read from resources on each call, so the labels follow the current configuration's
        // language.
        return context.getResources().getStringArray(R.array.currencyArray);

    }



}
