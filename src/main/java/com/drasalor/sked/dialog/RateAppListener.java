package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.drasalor.sked.R;
import com.drasalor.sked.model.CalendarDate;
import com.drasalor.sked.state.AppState;

/**
 * Saves the date from feedbackHistory into feedbackStatus (its millis as the body, so the status is
 * no longer "PENDING", and the date as the location) before launching the rate URL. The status is
 * stored even if startActivity then throws.
 */
final class RateAppListener implements OnClickListener
{
	private Activity activity;
	
	RateAppListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		CalendarDate d = new CalendarDate(AppState.feedbackHistory.getValue());
		AppState.feedbackStatus.setBody(String.valueOf(d.getMidnightMillis()));
		AppState.feedbackStatus.setLocation(d.getDateString());

		AppState.database.updateExtra(AppState.feedbackStatus);
		String rateUrl = activity.getString(R.string.rate_app_url);
		Intent myIntent = new Intent(Intent.ACTION_VIEW);
		myIntent.setData(Uri.parse(rateUrl));
		activity.startActivity(myIntent);
	}
}
