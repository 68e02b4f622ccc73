/*
 * Builds and shows a confirmation popup for one alarm slot as soon as it is constructed. It
 * inflates the confirm layout, sets the slot's title and a fixed poll message, colours text and
 * background by the current theme, and sizes the window from layout metrics scaled to the display.
 * Cancel only dismisses, while confirm passes the slot to the optional listener and then
 * dismisses. The dialog field is assigned before showDialog runs at the end.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public final class ConfirmDialog2 extends BaseDialog {
		
	@SuppressLint("InflateParams")
	public ConfirmDialog2(final Activity activity, final Object data, final ConfirmListener listener) {
		
    	dismissActive();
		
		// The data argument must be an AlarmSlot: any other type fails this cast, and null fails
		// at getTitle below.
		final AlarmSlot slot = (AlarmSlot) data;
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window width is set explicitly further down rather than
		// taken from the layout root.
		final View view = inflater.inflate(R.layout.dialog_confirm, null);
		
        final TextView title = view.findViewById(R.id.dialog_confirm_title);
        title.setText(slot.getTitle());
        
        TextView message = view.findViewById(R.id.dialog_confirm_message);
        message.setText(activity.getResources().getString(R.string.confirm_poll_message));
        
        LinearLayout layout = view.findViewById(R.id.dialog_confirm_layout);
        layout.setVisibility(View.VISIBLE);
		
        String theme = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue();
        
        // Text and background colours follow the selected theme
        if (theme.equals(activity.getResources().getString(R.string.theme_name_2))) {	        	
        	message.setTextColor(activity.getResources().getColor(R.color.darkblue));	        	
			layout.setBackgroundColor(activity.getResources().getColor(R.color.lightblue));
        } else {
        	message.setTextColor(activity.getResources().getColor(R.color.darksmoke));
			layout.setBackgroundColor(activity.getResources().getColor(R.color.smoke));
        }		
		
		// Same theme test as above: dark blue for the second theme, dark smoke for every other
		// theme.
		title.setTextColor(activity.getResources().getColor(theme.equals(activity.getResources().getString(R.string.theme_name_2))
        		                                            ? R.color.darkblue
        		                                            : R.color.darksmoke));
		
		final Button cancel = ((Button) view.findViewById(R.id.dialog_confirm_cancel));
		
		cancel.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {	
            	dismissDialog();
            }
        });
	
		final Button confirm = ((Button) view.findViewById(R.id.dialog_confirm_confirm));
		confirm.setText(activity.getResources().getString(R.string.confirm_ok));
		
		confirm.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {	
				
				// The listener is optional; when it is null the dialog still closes.
				if (listener != null) {
					listener.onConfirm(slot);
				}	
 
            	dismissDialog();
            }
        });

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);		
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		
		if (window != null) {
			
			// Starting from the window's current attributes means only width and height change.
			lp.copyFrom(window.getAttributes());
			// Width is the first metric size times the display scale, truncated, e.g. 300 times
			// 1.5 gives 450 pixels; when there is no window, the default size stays.
			lp.width  = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			
			window.setAttributes(lp);			
		}
		
		showDialog();
	}
}
