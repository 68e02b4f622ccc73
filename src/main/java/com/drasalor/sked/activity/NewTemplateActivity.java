/*
 * Screen for naming a template. It creates a new template record or, when AppState.editingTemplate
 * is set, renames or deletes AppState.selectedTemplate. The name field can be typed in or filled
 * from one of two picker dialogs, each offered only when the database holds at least one calendar.
 * Save and discard both clear the shared editing state before finishing, so the next opening
 * starts in create mode unless a caller sets it again.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.dialog.ListDialog5;
import com.drasalor.sked.dialog.ItemPickListener;
import com.drasalor.sked.dialog.MessageDialog;
import com.drasalor.sked.dialog.TemplateDialog;
import com.drasalor.sked.dialog.TemplatePickListener;
import com.drasalor.sked.model.Calendar2;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.UUID;

public class NewTemplateActivity
        extends RootActivity {
    EditText titleInput;
    /**
     * Alias of this, set before super.onCreate and used by the anonymous listeners and the toasts.
     */
    Activity activity;
    private ImageView addButton;
    private ImageView pasteButton;

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    protected void onCreate(Bundle paramBundle) {
        screenName = "template";
        activity = this;
        super.onCreate(paramBundle);
        setContentView(R.layout.new_template);
        
        Toolbar toolbar = findViewById(R.id.toolbar);
        
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        titleInput = findViewById(R.id.roomName);

        // In edit mode the field starts with the selected template's current name.
        if (AppState.editingTemplate) {
            titleInput.setText(AppState.selectedTemplate.getName());
        }
        
        addButton = findViewById(R.id.addRoom);
        pasteButton = findViewById(R.id.cloneRoom);
        
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView) {
                // The picker opens only when countCalendars is positive; otherwise a toast says
                // there is nothing to choose. A picked name only fills the field, and saving is
                // still left to the menu.
                if (AppState.database.countCalendars() > 0) {
                    ListDialog5.showItemPicker(activity, new ItemPickListener() {
                        @Override
                        public void onItemPicked(String calendarName) {
                            titleInput.setText(calendarName);
                        }
                    });
                    return;
                }
                Toaster.showMessage(activity, getResources().getString(R.string.no_templates_stored_message));
            }
        });
        
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView) {
                if (AppState.database.countCalendars() > 0) {
                    TemplateDialog.showTemplatePicker(activity,new TemplatePickListener() {
                        @Override
                        public void onTemplatePicked(String calendarName) {
                            titleInput.setText(calendarName);
                        }
                    });
                    return;
                }
                Toaster.showMessage(activity, getResources().getString(R.string.no_calendars_to_clone_message));
            }
        });

        LinearLayout relativeLayout = findViewById(R.id.dialogContainer);

        // b1 becomes 1 only for the theme "dark", which needs both the hash and equals to match.
        // Dark returns early after setting the transparent dark card color, and every other theme
        // uses the color string from AppState.backgroundColor. If the layout is missing, neither
        // branch paints.
        byte b1 = -1;
        int i = theme.hashCode();
        if (i == 3075958 && theme.equals("dark"))
            b1 = 1;
        switch (b1) {
            case 1:
                if (relativeLayout != null) {
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.card_dark_transparent));
                    return;
                }
                break;
        }
        if (relativeLayout != null) {
            relativeLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
        }
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(R.menu.menu_discard_item, paramMenu);
        return true;
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            // Unlike save and discard, this path leaves AppState.editingTemplate and
            // selectedTemplate as they are.
            finish();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        int i = paramMenuItem.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        } else if (i == R.id.action_save_calendar_change) {

            String roomTitle = titleInput.getText().toString();
            // Rejects an empty name and a name of exactly one space. No trimming is done, so for
            // example "  " (two spaces) or " a" both pass.
            if (roomTitle.length() > 0 && !roomTitle.equals(" ")) {
                // Edit mode renames the shared template object in place and writes the new name to
                // the database.
                if (AppState.editingTemplate) {
                    Calendar2 calendar = AppState.selectedTemplate;
                    calendar.setName(roomTitle);
                    AppState.database.updateNoteName(calendar);
                } else {
                    // A new record gets today's date from MessageDialog, a random UUID as its id,
                    // and the etag "TEMPLATE".
                    Calendar2 calendar2 = new Calendar2(roomTitle, new MessageDialog().getToday());
                    calendar2.setId(UUID.randomUUID().toString());
                    calendar2.setEtag("TEMPLATE");
                    AppState.database.insertNote(calendar2);
                }
                AppState.editingTemplate = false;
                AppState.selectedTemplate = null;
                finish();
            } else {
                Toaster.showMessage(activity, getString(R.string.enter_template_name_message));
            }
            // The item is consumed either way. An invalid name only shows a toast and keeps the
            // screen open, with the editing state unchanged.
            return true;
        } else if (i == R.id.action_discard_changes) {

            // In edit mode, discard deletes the stored template. In create mode nothing was stored
            // yet, so discard just closes the screen.
            if (AppState.editingTemplate) {
                AppState.database.deleteNoteByUuid(AppState.selectedTemplate);
            }
            AppState.editingTemplate = false;
            AppState.selectedTemplate = null;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(paramMenuItem);
    }
}
