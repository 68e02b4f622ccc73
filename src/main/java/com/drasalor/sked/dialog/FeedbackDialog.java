/*
 * Shows the feedback prompt with three buttons: rate the app, decline, and send feedback by
 * e-mail, each wired to its own listener. showFeedbackDialog first dismisses whatever
 * AppState.dialog holds, then builds and themes the view, sizes the window and shows it. Its
 * dialog lives in a private static field, which EmailFeedbackListener closes through dismissDialog
 * after starting the chooser. Any exception while building is printed and logged as an analytics
 * event, so the caller gets no dialog instead of a crash.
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
import com.drasalor.sked.analytics.firebase.Analytics;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.state.AppState;

public abstract class FeedbackDialog
{
	private static Dialog dialog;

	/**
	 * Any exception from dismiss, such as one from a window that is already gone, is printed and
	 * swallowed.
	 */
	protected static void dismissDialog()
	{
		try
		{
			if ((dialog != null) && dialog.isShowing())
				dialog.dismiss();
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}
	
	@SuppressLint("InflateParams")
	public static void showFeedbackDialog(final Activity activity)
	{
		try
		{
			// Closes a dialog other code registered, such as the date picker, so two prompts are
			// never stacked through it.
			if ((AppState.dialog != null) && AppState.dialog.isShowing())
				AppState.dialog.dismiss();
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
		
		try
		{
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View promptsView = inflater.inflate(R.layout.feedback_dialog, null);
			TextView caption = promptsView.findViewById(R.id.dialog_caption);
			caption.setText(activity.getResources().getString(R.string.feedback_caption));
			TextView message = promptsView.findViewById(R.id.message);
			message.setText(activity.getResources().getString(R.string.feedback));
			TextView question = promptsView.findViewById(R.id.question);
			question.setText(activity.getResources().getString(R.string.question));
			LinearLayout layout = promptsView.findViewById(R.id.background_panel);
			boolean dark = ((EventsPromptDialog)AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources().getString(R.string.prefs_theme_dark));

			if(dark)
			{
				layout.setBackgroundColor(activity.getResources().getColor(R.color.bright_bg));
				caption.setTextColor(activity.getResources().getColor(R.color.dark_text_med));
				message.setTextColor(activity.getResources().getColor(R.color.dark_text_med));
			}
			else
			{
				layout.setBackgroundColor(activity.getResources().getColor(R.color.dark_bg));
				caption.setTextColor(activity.getResources().getColor(R.color.bright_text));
				message.setTextColor(activity.getResources().getColor(R.color.bright_text));
			}

			Button ok = promptsView.findViewById(R.id.rate_dialog_button);
			ok.setOnClickListener(new RateAppListener(activity));
			Button cancel = promptsView.findViewById(R.id.no_feedback_dialog_button);
			cancel.setOnClickListener(new FeedbackDeclineListener());
			Button email = promptsView.findViewById(R.id.email_feedback_dialog_button);
			email.setOnClickListener(new EmailFeedbackListener(activity));
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(promptsView);
			// Outside touches do not cancel the prompt, so the user must pick one of the buttons
			// or go back.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();

			if(window != null)
			{
				lp.copyFrom(window.getAttributes());
				int dialogWidth = (int)(LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
				lp.width = dialogWidth;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
			}

			try
			{
				// The prompt is shown only if it is not already showing; an error from show is
				// printed here and does not reach the analytics log below.
				if ((dialog != null) && !dialog.isShowing()) dialog.show();
			}
			catch (Exception x)
			{
				x.printStackTrace();
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
			// Reached for failures while inflating, theming or sizing the prompt; no dialog is
			// shown in that case.
			Analytics.getInstance(activity).logEvent("feedback_dialog_failed");
		}		
	}	
}
