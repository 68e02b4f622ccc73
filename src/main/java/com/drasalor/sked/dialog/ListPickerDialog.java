/*
 * Shows a list dialog with one row per given task, labelled by its team title, and a final row
 * that deletes every task, then removes the chosen task or tasks from the database. A tap runs the
 * deletion, refreshes widgets, reschedules alarms, runs an auto sync and calls the optional
 * CompletionListener, then dismisses the dialog through the shared static field. Cancelling
 * deletes nothing and only refreshes the selected calendar tile. Row positions map one-to-one onto
 * the task list, so the rows must stay in task order.
 */
package com.drasalor.sked.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalor.sked.R;
import com.drasalor.sked.adapters.SimpleStringAdapter;
import com.drasalor.sked.alarm.AlarmRescheduler;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.metrics.DisplayScale;
import com.drasalor.sked.display.LayoutMetrics;
import com.drasalor.sked.model.Task2;
import com.drasalor.sked.sync.SyncHelper;
import com.drasalor.sked.widget.WidgetUpdater;

import java.util.ArrayList;

public abstract class ListPickerDialog {

	/**
	 * Holds the dialog built by the latest show call; because it is static, a new call replaces it
	 * and dismissDialog acts only on the newest one.
	 */
	private static Dialog dialog;

	/**
	 * Dismisses the latest list dialog if it is still on screen; any exception is printed and
	 * swallowed, so callers never see it.
	 */
	protected static void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public static void show(final Activity activity, final ArrayList<Task2> tasks,
							final CompletionListener listener) {

		// Closes whatever dialog AppState tracks so that two dialogs do not stack; this dialog
		// itself is never stored in AppState.dialog.
		try {
			if (AppState.dialog != null && AppState.dialog.isShowing()) {
				AppState.dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Resources resources = activity.getResources();

		LayoutInflater inflater =
				(LayoutInflater) activity.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(
				R.layout.dialog_list_picker,
				null);

		TextView titleText = view.findViewById(R.id.dialog_title);
		titleText.setText(resources.getString(R.string.select_an_option));

		LinearLayout layout = view.findViewById(R.id.dialog_layout);

		// Theme 3 gets the neutral background with white title text, and every other theme value
		// gets the light gray scheme; the THEME entry must exist and be an EventsPromptDialog.
		if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(activity.getResources()
				.getString(R.string.theme_3_id))) {
			layout.setBackgroundColor(activity.getResources().getColor(R.color.colorNeutral));
			titleText.setTextColor(activity.getResources().getColor(R.color.WHITE));
		} else {
			layout.setBackgroundColor(activity.getResources().getColor(R.color.GRAY_SUPER_LIGHT));
			titleText.setTextColor(activity.getResources().getColor(R.color.WORD_GRAY));
		}

		ListView list = view.findViewById(R.id.dialog_list);

		final ArrayList<String> ids = new ArrayList<>();

		// One label per task, in the same order, so row i refers to tasks.get(i); a task whose
		// title lookup throws gets the missing-info label, which keeps positions aligned.
		for (Task2 task : tasks) {
			try {
				ids.add(task.getTeam().getTitle());
			} catch (Exception e) {
				e.printStackTrace();
				ids.add(activity.getString(R.string.missing_task_info));
			}
		}

		// The delete-all row comes last: with two tasks the rows are 0, 1 and 2, and tapping row 2
		// deletes both.
		ids.add(activity.getResources().getString(R.string.all_mutual));
		SimpleStringAdapter arrayAdapter =
				new SimpleStringAdapter(
						activity, ids);
		list.setAdapter(arrayAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

				try {

					String content = ids.get(position);

					// Delete all tasks
					if (content == null || content.equals(activity.getResources().getString(R.string.all_mutual))) {
						// The row is matched by its text, not its position, so a task whose title
						// equals the delete-all label also deletes every task.
						try {
							// Sizes 1 to 3 delete by index and larger lists use a loop; every path
							// deletes all tasks in list order, an empty list deletes nothing, and
							// one failing delete skips the rest.
							if (tasks.size() > 0) {
								if (tasks.size() == 1)
									AppState.database.deleteTask(tasks.get(0));
								else if (tasks.size() == 2) {
									AppState.database.deleteTask(tasks.get(0));
									AppState.database.deleteTask(tasks.get(1));
								}
								else if (tasks.size() == 3) {
									AppState.database.deleteTask(tasks.get(0));
									AppState.database.deleteTask(tasks.get(1));
									AppState.database.deleteTask(tasks.get(2));
								}
								else {
									for (Task2 task : tasks) {
										AppState.database.deleteTask(task);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Delete a specific task
					else {
						try {
							if (tasks.size() > 0) {
								// The position indexes tasks directly, which works because every
								// row before the last was added for the task at that index.
								AppState.database.deleteTask(tasks.get(position));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Runs after either branch even when a delete failed, because the inner
					// catches swallow those errors; if one refresh call throws, the later ones and
					// the listener are skipped.
					try {
						WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
						AlarmRescheduler.rescheduleAll(activity.getApplicationContext());
						android.arch.lifecycle.d.a(activity.getApplicationContext());
						SyncHelper.autoSync((Context) activity);
						if (listener != null) {
							listener.onComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Dismisses after every tap, including when the handling above threw.
				dismissDialog();

			}
		});

		dialog = new Dialog(activity);

		// Only cancel (such as a back press) runs this; the click path dismisses rather than
		// cancels, so it skips the tile refresh.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					CalendarTile calendarTile = (CalendarTile) CalendarTile.getTilesByDate().get(CalendarTile.getSelectedId());
					if (calendarTile != null) {
						calendarTile.refresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		final WindowManager.LayoutParams layoutParams =
				new WindowManager.LayoutParams();
		final Window window = dialog.getWindow();
		if (window != null) {
			layoutParams.copyFrom(window.getAttributes());
			// Width is the first LayoutMetrics size times the display scale factor, truncated to
			// int: 300 times 2.5 gives 750 pixels. Height wraps the list.
			layoutParams.width = (int) (LayoutMetrics.getInstance().getSizes()[0] * DisplayScale.getScaleFactor(activity));
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}

		try {
			// If showing throws, the error is printed and the dialog stays hidden.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
