/*
 * Builds and shows a themed two-button dialog for a Section, all inside the constructor. The base
 * class's dismissActive is called first. Next the layout is inflated, titled with the section's
 * display name, coloured for the current theme and sized. Finally it is shown through showDialog.
 * The second button passes the section to ItemInfoListener and then closes the dialog; the first
 * button only closes it.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

public final class ItemInfoDialog extends BaseDialog {

    @SuppressLint("InflateParams")
    public ItemInfoDialog(final Activity activity, final Section section, final ItemInfoListener listener) {

        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.delete_dialog2, null);
        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        title.setText(section.getDisplayName());
        TextView message = dialogLayout.findViewById(R.id.dialog_message);
        message.setText(activity.getResources().getString(R.string.item_info_message));
        LinearLayout parent = dialogLayout.findViewById(R.id.dialog_parent);

        // A THEME value equal to the theme_night string selects the black background and
        // text_theme_black for both texts. Any other value selects the white set.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_night))) {
            message.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
            parent.setBackgroundColor(activity.getResources().getColor(R.color.color_black));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_black));
        } else {
            message.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
            parent.setBackgroundColor(activity.getResources().getColor(R.color.color_white));
            title.setTextColor(activity.getResources().getColor(R.color.text_theme_white));
        }

        Button cancel = dialogLayout.findViewById(R.id.dialog_button_1);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        Button ok = dialogLayout.findViewById(R.id.dialog_button_2);
        ok.setText(activity.getResources().getString(R.string.com_delete));
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissDialog. With a null listener the button only
                // closes the dialog.
                if (listener != null) {
                    listener.onItemInfo(section);
                }
                dismissDialog();
            }
        });

        // Assigned to the dialog field inherited from BaseDialog. Unlike PinDialog, it is not also
        // placed in AppState.dialog.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // Same width rule as the other dialogs: first LayoutMetrics size × scale factor,
            // truncated. For example, 320 × 1.25 gives 400.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Called last, once the content view and window attributes are in place.
        showDialog();

    }
    
}
