/*
 * Parses a product-details JSON string into final fields read once in the constructor, keeping the
 * raw text for toString. The class also carries a static purchase-confirmation dialog that shows
 * an EventDraft's event title and a fixed description. Its OK button hands the draft to a
 * PurchaseListener and then closes the dialog. The dialog is tracked only in this class's private
 * static currentDialog, so showPurchaseDialog closes AppState.dialog before opening but never
 * registers itself there.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.drasalor.sked.R;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.EventDraft;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.state.AppState;

public class SkuDetails {

    private final String sku;
    /**
     * Keeps the unparsed text so toString can print it whole.
     */
    private final String json;
    private final String productId;
    private final String productType;
    private final String price;
    /**
     * Read with optLong, so a missing or non-numeric value becomes 0.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;

    /**
     * constructor
     * @param jsonSkuDetails, json SkuDetails
     * @param sku, sku
     * @throws JSONException, JSON exception
     */
    public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {

        //set instance variables
        this.sku = sku;
        json = jsonSkuDetails;
        // Malformed JSON makes this constructor throw JSONException, so no instance is returned
        // even though sku and json were already assigned.
        JSONObject jsonObject = new JSONObject(json);

        //set other instance variables
        productId = jsonObject.optString("productId");
        // The optString reads turn absent keys into empty strings instead of throwing, so only
        // unparseable text fails construction.
        productType = jsonObject.optString("type");
        price = jsonObject.optString("price");
        priceAmountMicros = jsonObject.optLong("price_amount_micros");
        priceCurrencyCode = jsonObject.optString("price_currency_code");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
    }

    /**
     * getter method
     * @return product id
     */
    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }

    /**
     * Private to this class and separate from AppState.dialog, so the pre-show dismiss in other
     * dialog classes does not reach a purchase dialog.
     */
    private static Dialog currentDialog;

    /**
     * dismiss current dialog
     */
    protected static void dismissDialog() {

        try {
            // A no-op when nothing is showing, and any exception from dismiss is only printed.
            if(currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show purchase dialog
     * @param context, activity
     * @param draft, event draft instance
     * @param listener, purchase listener
     */
    @SuppressLint("InflateParams")
    public static void showPurchaseDialog(final Activity context, final EventDraft draft, final PurchaseListener listener) {

        //dismiss dialog
        try {
            // Closes the app-wide tracked dialog so the purchase prompt does not open on top of
            // it.
            if(AppState.dialog != null && AppState.dialog.isShowing()) {
                AppState.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.view_dialog_basic, null);

        //title
        TextView titleTv = view.findViewById(R.id.titleTv);
        // draft and draft.getEvent() are read immediately, so a null draft or event throws here
        // before any dialog is created.
        titleTv.setText(draft.getEvent().getTitle());

        //description
        TextView descriptionTv = view.findViewById(R.id.descriptionTv);
        descriptionTv.setText(context.getResources().getString(R.string.purchase_dialog_description));

        //set pop up container background
        LinearLayout popUpBackgroundLt = view.findViewById(R.id.popUpBackgroundLt);
        EventsPromptDialog eventsPromptDialog = (EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME");
        // A THEME value equal to the light string gives primary text on white, and anything else
        // gives secondary text on the dark background.
        if (eventsPromptDialog.getValue().equals(context.getResources().getString(R.string.light))) {
            descriptionTv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleTv.setTextColor(context.getResources().getColor(R.color.primary_text_color));
        } else {
            descriptionTv.setTextColor(context.getResources().getColor(R.color.secondary_text_color));
            popUpBackgroundLt.setBackgroundColor(context.getResources().getColor(R.color.pop_up_background_for_dark));
            titleTv.setTextColor(context.getResources().getColor(R.color.secondary_text_color));
        }

        //close button
        Button closeBtn = view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        //ok button
        Button okBtn = view.findViewById(R.id.okBtn);
        okBtn.setText(context.getResources().getString(R.string.button_delete));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //launch purchase
                if(listener != null) {
                    // The listener runs before the dialog closes, and dismissDialog then reads
                    // currentDialog as it stands after the listener returns.
                    listener.onPurchase(draft);
                }

                dismissDialog();
            }
        });

        // No touch-outside setting or delayed task is applied here, unlike the list dialogs, so
        // outside taps follow the Dialog's default behaviour.
        currentDialog = new Dialog(context);
        currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentDialog.setContentView(view);

        //set dialog params
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = currentDialog.getWindow();
        if(window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the scale factor, and the height
            // wraps its content.
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(context));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        //show dialog
        try {
            if(currentDialog != null && !currentDialog.isShowing()) {
                // Any exception from show is printed rather than passed back to the caller.
                currentDialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
