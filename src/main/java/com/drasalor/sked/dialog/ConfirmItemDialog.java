/*
 * Builds and shows a dialog from its constructor, asking whether to delete the given Event: the
 * title is the event's label and the message is a fixed string. The left button only closes it.
 * The right one, relabeled with the delete icon, passes the event to the ItemConfirmListener2 and
 * then closes. The constructor calls BaseDialog's dismissActive first and showDialog last, and
 * stores the new Dialog in the inherited dialog field in between. Sizing matches the other
 * dialogs: the first LayoutMetrics size times the display scale factor, with a wrapped height.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.state.AppState;

public final class ConfirmItemDialog extends BaseDialog {
    @SuppressLint("InflateParams")
    public ConfirmItemDialog(final Activity activity, final Event item, final ItemConfirmListener2 listener) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_confirm_info, null);
        TextView titleView = dialogLayout.findViewById(R.id.dialog_title);
        titleView.setText(item.getLabel());
        TextView contentsView = dialogLayout.findViewById(R.id.dialog_message);
        contentsView.setText(activity.getResources().getString(R.string.delete_time));
        LinearLayout titleContainer = dialogLayout.findViewById(R.id.label_container);
        // The dark theme is chosen when the stored "THEME" value equals the dark theme string; the
        // message text is recolored along with the title.
        if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark))) {
            contentsView.setTextColor(activity.getResources().getColor(R.color.textColor));
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            titleView.setTextColor(activity.getResources().getColor(R.color.textColor));
        } else {
            contentsView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
            titleContainer.setBackgroundColor(activity.getResources().getColor(R.color.background));
            titleView.setTextColor(activity.getResources().getColor(R.color.backgroundText));
        }
        // Despite its name this is the close button; it dismisses without calling the listener.
        Button okB = dialogLayout.findViewById(R.id.close);
        okB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        // The right-hand button is the confirm action here, so its label is replaced with the
        // delete icon.
        Button syncB = dialogLayout.findViewById(R.id.close_right);
        syncB.setText(activity.getResources().getString(R.string.delete_icon));
        syncB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the button only closes the dialog.
                if (listener != null) {
                    listener.onConfirm(item);
                }
                dismissDialog();
            }
        });
        // The click handlers above run only after showDialog, so they can be wired before the
        // Dialog exists.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        showDialog();
    }
}
