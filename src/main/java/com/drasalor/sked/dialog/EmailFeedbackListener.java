/*
 * Opens a mail composer for feedback when clicked, then closes the feedback dialog. It builds a
 * send intent with the MIME type, address and subject taken from resources. It asks the package
 * manager which apps handle an ACTION_SENDTO URI built from the email_scheme resource and the same
 * address. It then makes one copy of the send intent per such package, so the chooser lists only
 * those apps.
 */
package com.drasalor.sked.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;

import com.drasalor.sked.R;

import java.util.List;
import java.util.Stack;

final class EmailFeedbackListener implements OnClickListener
{
	private Activity activity;
	
	EmailFeedbackListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent target = new Intent(Intent.ACTION_SEND);		
		target.setType(activity.getResources().getString(R.string.feedback_attachment_type));
		target.putExtra(Intent.EXTRA_EMAIL, new String[] { activity.getResources().getString(R.string.feedback_email) });
		target.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.feedback_email_title));

	    String text = activity.getResources().getString(R.string.feedback_question);
		// offer only the apps that handle e-mail
		Stack<Intent> emailIntents = new Stack<>();
		List<ResolveInfo> resInfo;
		Intent intent;
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(activity.getResources().getString(R.string.email_scheme), activity.getResources().getString(R.string.feedback_email), null));
		resInfo = activity.getPackageManager().queryIntentActivities(emailIntent, 0);

		for (ResolveInfo info : resInfo)
		{
			intent = new Intent(target);
			intent.setPackage(info.activityInfo.packageName);
			emailIntents.add(intent);
		}

		// remove(0) takes the first copy added as the chooser's main target, and the others become
		// initial intents. With no matching app, the chooser offers every handler of the plain
		// send intent.
		if (!emailIntents.isEmpty())
		{
			intent = Intent.createChooser(emailIntents.remove(0), text);
			intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[emailIntents.size()]));
		}
		else
			intent = Intent.createChooser(target, text);
		
		activity.startActivity(intent);
	    FeedbackDialog.dismissDialog();
	}
}
