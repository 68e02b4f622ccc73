/*
 * Click handler for the splash lock screen. Each click starts a new AsyncTask that reads the typed
 * text on the UI thread and passes it through s.a on a background thread. Back on the UI thread,
 * it compares the result with the body of AppState.security. A match shows the open lock and
 * leaves the splash. A mismatch clears the field and may show a retry notice.
 */
package com.drasalor.sked.activity;

import android.arch.lifecycle.s;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.state.AppState;

final class SplashActivity$LoadAppNow$3 implements View.OnClickListener
{
    final SplashActivity$LoadAppNow owner;
    /**
     * The input field is read before each task runs and is emptied after a wrong entry.
     */
    final EditText editText;


    SplashActivity$LoadAppNow$3(SplashActivity$LoadAppNow owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    public final void onClick(View v)
    {
        new AsyncTask()
        {
            private String text;


            @Override
            protected Object doInBackground(Object[] p1)
            {
                this.text = s.a(this.text);

                return null;
            }

            @Override
            protected void onPostExecute(Object p1)
            {
                // At this point text no longer holds what was typed: it holds the value that
                // doInBackground stored in its place.
                if (text.equals(AppState.security.getBody()))
                {
                    owner.activity.hideKeyboard();

                    ((ImageView)owner.activity.findViewById(R.id.imageView2)).setImageResource(R.drawable.ic_lock_open_black_24dp);
                    // The open-lock icon stays on screen for 250 ms before navigation. A session
                    // count of 1 goes to WelcomeActivity and any other count goes to
                    // CalendarActivity.
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            Intent intent;
                            if (AppState.sessionCount == 1)
                            {
                                intent = new Intent(owner.activity, WelcomeActivity.class);
                            }
                            else
                            {
                                intent = new Intent(owner.activity, CalendarActivity.class);
                            }
                            owner.activity.startActivity(intent);
                            owner.activity.finish();
                        }
                    }, 250L);

                }
                else
                {
                    editText.setText("");

                    // The retry row and its message appear only when the security location is
                    // non-empty; otherwise a wrong entry just clears the field.
                    if (!AppState.security.getLocation().equals(""))
                    {

                        ((LinearLayout)owner.activity.findViewById(R.id.tryAgainLL)).setVisibility(View.VISIBLE);
                        ((TextView)owner.activity.findViewById(R.id.textView19)).setText(AppState.security.getLocation());
                    }
                }
            }

            @Override
            protected void onPreExecute()
            {
                // This runs on the UI thread before doInBackground, so the EditText is read on the
                // main thread and the background step only works on the copied string.
                this.text = editText.getText().toString();
            }
        }.execute();
    }
}
