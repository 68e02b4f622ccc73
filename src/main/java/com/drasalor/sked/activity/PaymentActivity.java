/*
 * Edits the ticket tied to the calendar tile currently selected. onCreate looks up that tile and
 * uses its date as the key into Ticket.getTickets(). It either loads the stored ticket or builds a
 * blank one, and records which case applies in the shared AppState.ticketExists flag. Two input
 * fields open dialogs whose callbacks write straight into the ticket, and the save or delete menu
 * items then push it to AppState.database together with a linked Lesson. Every exit path runs
 * applyTheme first, which clears the shared tile selection and resets the flag.
 */
package com.drasalor.sked.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drasalor.sked.R;
import com.drasalor.sked.accounts.CalendarTile;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.NumpadCallback;
import com.drasalor.sked.dialog.NumpadDialog;
import com.drasalor.sked.dialog.TextInputDialog2;
import com.drasalor.sked.dialog.TextInputListener2;
import com.drasalor.sked.formatting.DateFormatter;
import com.drasalor.sked.model.Lesson;
import com.drasalor.sked.model.Ticket;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.util.Toaster;

import java.util.Vector;

public class PaymentActivity extends RootActivity {

    Activity activity;
    /**
     * The ticket being edited: either the stored one for the selected date or a new one that
     * exists only in memory until saved; the dialog callbacks change it in place.
     */
    Ticket payment;

    private EditText accountField;

    EditText amountField, payeeField;
    /**
     * The tile that was selected when this screen opened; its date is the key for the ticket
     * lookup.
     */
    private CalendarTile account;

    /**
     * Exit cleanup shared by the back key, the up button, save and delete. It must run before
     * finish() so that shared AppState and tile selection do not carry over to the next screen.
     */
    private void applyTheme() {
        AppState.leaving = true;

        // Only a tile that had no stored ticket on entry has its highlight reset and is redrawn.
        if (!AppState.ticketExists) {
            if (account != null) {
                account.resetHighlight(false);
                account.refresh();
            }
        }
        //clear out the selected tiles Vector
        Vector<CalendarTile> selectedTiles = CalendarTile.getSelectedTiles();
        if (selectedTiles != null) {
            if (selectedTiles.size() > 0) {
                selectedTiles.clear();
            }
        }

        // The flag is cleared last because the check above has to read its value from this visit
        // first.
        AppState.ticketExists = false;
    }

    @Override
    public void onBackPressed() {
        applyTheme();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already set during the parent's
        // setup.
        screenName = "payment";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        Toolbar tToolbar = findViewById(R.id.myToolbar);
        if (tToolbar != null) {
            // This reads the inherited theme field. The local variable named theme further down is
            // a different value.
            switch (theme) {
                case "dark":
                    tToolbar.setPopupTheme(R.style.DarkTheme_PopupOverlay);
                    break;
                default:
                    tToolbar.setPopupTheme(R.style.LightTheme_PopupOverlay);
                    break;
            }
            tToolbar.inflateMenu(R.menu.menu_payment);
            tToolbar.setTitle(getString(R.string.menu_payment));
            setSupportActionBar(tToolbar);
            ActionBar aActionBar = getSupportActionBar();
            if (aActionBar != null) {
                aActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        RelativeLayout rLayout = findViewById(R.id.payment_activity);
        if (rLayout != null) {
            switch (theme) {
                case "dark":
                    rLayout.setBackgroundColor(getResources().getColor(R.color.dark_background));
                    break;
                default:
                    rLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getValue()));
                    break;
            }
        }

        activity = this;

        accountField = (EditText) findViewById(R.id.payment_title);
        payeeField = (EditText) findViewById(R.id.payment_postcode);
        amountField = (EditText) findViewById(R.id.payment_notes);

        String uuid, payee, amount;

        // Requires a selected tile whose id is present in the tile map, because account is
        // dereferenced without a null check.
        final String selectedId = CalendarTile.getSelectedId();
        account = CalendarTile.getTilesByDate().get(selectedId);
        uuid = account.getDate();
        String userName = AppState.currentUser.getUuid();

        // Tickets are keyed by the tile's date, so each date has at most one ticket.
        payment = Ticket.getTickets().get(uuid);

        if (payment == null) {
            // When no ticket exists, a fresh one is built for this date and the current user. It
            // is stored only if the user saves.
            payment = new Ticket(uuid, "0", "", userName);
            AppState.ticketExists = false;
        } else {
            AppState.ticketExists = true;
        }

        accountField.setText(DateFormatter.formatDateHeader(AppState.calendar.getWeekdayMaps(), activity, uuid));

        // Field text colours follow the THEME preference entry, which is compared with the
        // dark-theme resource string; the light branch sets only the text colour and leaves the
        // hint and underline colours unchanged.
        EventsPromptDialog epd = AppState.itemCatalog.getItemsByName().get("THEME");
        String theme = epd.getValue();
        if (theme.equals(getResources().getString(R.string.preferences_theme_dark))) {
            accountField.setTextColor(getResources().getColor(R.color.themed_text_dark));
            payeeField.setTextColor(getResources().getColor(R.color.themed_text_dark));
            amountField.setTextColor(getResources().getColor(R.color.themed_text_dark));

            final int iconColor = getResources().getColor(R.color.themed_icons_dark);
            accountField.getBackground().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            payeeField.getBackground().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            amountField.getBackground().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

            final int textColor = getResources().getColor(R.color.themed_text_hint_dark);
            accountField.setHintTextColor(textColor);
            payeeField.setHintTextColor(textColor);
            amountField.setHintTextColor(textColor);
        } else {
            accountField.setTextColor(getResources().getColor(R.color.themed_text));
            payeeField.setTextColor(getResources().getColor(R.color.themed_text));
            amountField.setTextColor(getResources().getColor(R.color.themed_text));
        }

        // A new ticket shows empty fields instead of the placeholder values it was built with.
        if (!AppState.ticketExists) {
            payee = "";
            amount = "";

        } else {
            payee = payment.getStreet();
            amount = payment.getCity();

        }

        payeeField.setText(payee);
        amountField.setText(amount);

        //start the NumpadDialog
        payeeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The numpad opens with the ticket's current street value. Its callback updates
                // both the ticket and the field, so a later save picks up the edit.
                new NumpadDialog(activity, payment.getStreet(), new NumpadCallback() {
                    @Override
                    public void onValue(String value) {
                        payment.setStreet(value);
                        payeeField.setText(value);
                    }
                });
            }
        });

        //start the TextInputDialog2
        amountField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same pattern as above for the city value, using the text dialog.
                new TextInputDialog2(activity, payment.getCity(), new TextInputListener2() {
                    @Override
                    public void onTextEntered(String value) {
                        payment.setCity(value);
                        amountField.setText(value);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same cleanup as the other exits. Returning true marks the key as
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            applyTheme();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow leaves the screen without saving.
        if (id == android.R.id.home) {
            applyTheme();
            finish();
            return true;
        }

        if (id == R.id.menu_save) {
            // Both the date header and the street field must be non-empty. Otherwise a toast asks
            // for input and the screen stays open.
            if (accountField.getText().length() > 0 && payeeField.getText().length() > 0) {
                //save the ticket details
                Lesson ticket;
                String title = payment.getTitle();
                String postcode = payment.getPostcode();
                // Each ticket is paired with a Lesson record. If none is found for this ticket,
                // one is created with repeat "ONCE" and the ticket's uuid as its subtitle.
                ticket = AppState.database.findPayday(payment);
                if (ticket == null) {
                    ticket = new Lesson(title, "ONCE", postcode);
                    ticket.setSubtitle(payment.getUuid());
                    AppState.database.insertPayday(ticket);
                }
                // For a new ticket, the reference links it to the lesson that was just found or
                // created. The existing-ticket branch leaves the reference unchanged.
                if (!AppState.ticketExists) {
                    payment.setReference(ticket.getUuid());
                    AppState.database.insertPayment(payment);
                } else {
                    // A ticket held in memory may have no database row, so the row is looked up by
                    // title and postcode before choosing between update and insert.
                    if (AppState.database.loadPayment(payment.getTitle(), payment.getPostcode()) != null) {
                        AppState.database.updatePayment(payment);
                    } else {
                        AppState.database.insertPayment(payment);
                    }
                }
                applyTheme();
                finish();
            } else {
                Toaster.show(this, getResources().getString(R.string.ticket_toast_please_enter));
            }
            return true;
        }

        if (id == R.id.menu_delete) {
            // Cleanup runs before the deletes here. It changes only selection state and the flag,
            // so the deletes still use the payment loaded in onCreate.
            applyTheme();

            // The payment row is removed by title and postcode, and then the paired Lesson is
            // removed if one is found.
            AppState.database.deletePayment(payment.getTitle(), payment.getPostcode());
            Lesson ticket = AppState.database.findPayday(payment);
            if (ticket != null) {
                AppState.database.deletePayday(ticket);
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
