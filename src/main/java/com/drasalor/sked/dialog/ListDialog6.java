/*
 * Builds and shows a themed, titleless dialog that lists the given strings and reports the tapped
 * row's position to an IndexSelectListener. The constructor first clears any active dialog through
 * the base class. It then inflates the layout, colours it from the THEME setting and wires the
 * list, and finally creates the Dialog, sizes its window and shows it. Tapping a row calls the
 * listener and then dismisses. Cancelling does not call the listener; it refreshes the selected
 * calendar tile instead.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.adapters.SimpleStringAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

public final class ListDialog6 extends BaseDialog {

    @SuppressLint("InflateParams")
    public ListDialog6(Activity activity, String title, ArrayList<String> listItems, final IndexSelectListener listener) {
        dismissActive();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_index_list, null);
        final TextView titleText = v.findViewById(R.id.title_text);
        titleText.setText(title);

        final LinearLayout base = v.findViewById(R.id.base);

        // The THEME catalog entry must exist and be an EventsPromptDialog. A missing entry throws
        // NullPointerException and any other type throws ClassCastException.
        String theme = (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue());
        if (theme.equals(activity.getResources().getString(R.string.theme_dark_value))) {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_dark_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_dark_theme));
        } else {
            base.setBackgroundColor(activity.getResources().getColor(R.color.dialog_background_light_theme));
            titleText.setTextColor(activity.getResources().getColor(R.color.dialog_text_light_theme));
        }

        ListView list = v.findViewById(R.id.options_list);

        list.setAdapter(new SimpleStringAdapter(activity, listItems));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed; the tap still closes the dialog.
                if (listener != null) {
                    listener.onIndexSelected(position);
                }
                dismissDialog();
            }
        });

        // The dialog is also stored in AppState.dialog, so MessageDialog2's dismissCurrentDialog
        // can close it when that class opens a new dialog.
        AppState.dialog = dialog = new Dialog(activity);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    // Any exception from the lookup or the refresh is printed and swallowed,
                    // including a ClassCastException if the stored value is not a CalendarTile, so
                    // cancelling never throws.
                    CalendarTile tile = (CalendarTile) CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
                    if (tile != null) {
                        tile.refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            // The width is the first LayoutMetrics size times the display scale, truncated. For
            // example, 300 times 1.5 gives 450 pixels, and 301 times 1.5 gives 451.
            lp.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        showDialog();
    }
}
