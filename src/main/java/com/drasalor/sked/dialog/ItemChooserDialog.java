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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.ChoiceAdapter;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.model.Section;
import com.drasalor.sked.state.AppState;

/**
 * ItemChooserDialog is a representation of a custom dialog box for the purpose of
 * displaying a list of items for the user to choose from. The chosen item is passed
 * to the provided listener.
 */
public abstract class ItemChooserDialog
{
    /**
     * Private and separate from AppState.dialog, which this class never sets, so other dialogs
     * cannot dismiss this one through AppState.
     */
    private static Dialog dialog;

    /**
     * Dismiss the active item chooser dialog.
     */
    protected static void dismissDialog()
    {
        try
        {
            // If the dialog is active, close it. Catch a potential block exception.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Show a dialog window containing a list of items built from the provided value.
     * The item the user selects is passed to the listener.
     *
     * @param activity The current activity requiring the creation of a dialog instance
     * @param title The value used to build the list of items
     * @param listener Listener receiving the chosen item
     */
    @SuppressLint("InflateParams")
    public static void showItemChooser(final Activity activity, final String title,
        final ItemChooserListener listener)
    {
        try
        {
            // Clears any dialog registered in AppState before this one opens; failures while
            // dismissing are logged and ignored.
            if (AppState.dialog != null && AppState.dialog.isShowing())
                AppState.dialog.dismiss();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View contentView;

        // Generate the window layout.
        contentView = inflater.inflate(R.layout.item_chooser_layout, null);

        TextView tv = contentView.findViewById(R.id.dialog_title);
        tv.setText(activity.getResources().getString(R.string.pending_changes));

        ListView itemChooser = contentView.findViewById(R.id.metric_window_list);
        LinearLayout layout =  contentView.findViewById(R.id.dialog_title_layout);

        // Determine the active theme to apply to user visible components.
        String theme = AppState.itemCatalog.getItemsByName().get("THEME").getValue();

        if (theme.equals(activity.getResources().getString(R.string.light_theme)))
        {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.colorLightAccent));
            tv.setTextColor(activity.getResources().getColor(R.color.colorLightPrimaryText));
        }

        else
        {
            layout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            tv.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
        }

        ChoiceAdapter adapter;

        Context context = activity.getBaseContext();

        // The adapter builds its items from the title string, and the same items come back from
        // getShifts when a row is clicked.
        adapter = new ChoiceAdapter(context, title);

        itemChooser.setAdapter(adapter);

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        // Set the screen dimension for the new dialog
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        if (window != null)
        {
            params.copyFrom(window.getAttributes());

            float dimen = LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity);

            params.width = (int)dimen;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }

        // Posted so the scroll reset runs after the list has been laid out; scrolling before
        // layout would have no effect.
        itemChooser.post(new Runnable()
        {
            public void run()
            {
                itemChooser.scrollTo(0, 0);
            }
        });

        Adapter listAdapter = itemChooser.getAdapter();
        float sw = LayoutMetrics.getInstance().getSizes()[0];

        // Narrow screens cap the list at 5.5 rows once over 4 items; wider ones cap at 7.5 rows
        // once over 9 items.
        if (sw <= 600)
        {
            if (listAdapter.getCount() > 4)
            {
                View listItem = listAdapter.getView(0, null, itemChooser);

                listItem.measure(0, 0);

                double itemHeight = listItem.getMeasuredHeight();
                // With 40 pixel rows the list is 220 pixels tall, the half row showing that more
                // can be scrolled.
                itemHeight *= 5.5;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight);

                itemChooser.setLayoutParams(layoutParams);
            }

        }

        else
        {
            if (listAdapter.getCount() > 9)
            {
                View listItem = listAdapter.getView(0, null, itemChooser);

                listItem.measure(0, 0);

                double itemHeight = listItem.getMeasuredHeight();
                itemHeight *= 7.5;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight);

                itemChooser.setLayoutParams(layoutParams);
            }

        }

        final ChoiceAdapter choiceAdapter = adapter;

        itemChooser.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                long which)
            {
                // Indexes the adapter's own list, so position must line up with getShifts; the
                // cast assumes every entry is a Section.
                Section item = (Section)choiceAdapter.getShifts().get(position);

                if (listener != null)
                    listener.onItemChosen(item);

                // Dismiss the dialog once the user selects an item.
                ItemChooserDialog.dismissDialog();
            }
        });

        // Show the dialog once the list adapter has
        // been initialized. Catch a potential block exception.
        try
        {
            if (dialog != null && !dialog.isShowing())
                dialog.show();

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
