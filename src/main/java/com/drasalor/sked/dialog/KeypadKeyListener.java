/*
 * Applies each keypad tap to the owning KeypadDialog's value string and refreshes its display.
 * Positions 0–8 append digits in the 7-8-9, 4-5-6, 1-2-3 layout, position 9 adds the d.c(".")
 * string, position 10 appends "0", and any other position deletes the last character.
 */
package com.drasalor.sked.dialog;

import android.view.View;
import android.widget.AdapterView;

final class KeypadKeyListener implements AdapterView.OnItemClickListener
{
    private KeypadDialog owner;

    KeypadKeyListener(KeypadDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A lone "0" is cleared first, so typing 5 gives "5" rather than "05".
        if ( owner.value.equals("0") )
        {
            owner.value = "";
        }

        switch (position)
        {
            case 0:
                owner.value += "7";
                break;
            case 1:
                owner.value += "8";
                break;
            case 2:
                owner.value += "9";
                break;

            case 3:
                owner.value += "4";
                break;
            case 4:
                owner.value += "5";
                break;
            case 5:
                owner.value += "6";
                break;

            case 6:
                owner.value += "1";
                break;
            case 7:
                owner.value += "2";
                break;
            case 8:
                owner.value += "3";
                break;

            case 9:
                // When value already holds a comma or period, or is empty, nothing is appended
                // unless the display reads "" or "0"; then value becomes "0" followed by the d.c
                // string, e.g. tapping this key on the starting "0".
                if ( owner.value.contains(",") || owner.value.contains(".") || owner.value.equals("") )
                {
                    String currentValue = owner.display.getText().toString();

                    if ( currentValue.equals("") || currentValue.equals("0"))
                    {
                        owner.value += "0";
                        owner.value += android.arch.lifecycle.d.c(".");
                        owner.display.setText(owner.value);
                    }
                    // Returning here skips the refresh below, which is why the display was set
                    // inside the branch.
                    return;
                }

                owner.value += android.arch.lifecycle.d.c(".");
                break;

            case 10:
                if (!owner.value.equals("0"))
                {
                    owner.value += "0";
                }
                else
                {
                    return;
                }
                break;

            // Hit backspace
            default:
                // Backspace on an empty value leaves it empty; a blank entry is later read as "0"
                // by the confirm listener.
                if ( owner.value.length() > 0 )
                {
                    owner.value = owner.value.substring(0, owner.value.length() - 1);
                }
                else
                {
                    owner.value = "";
                }
                break;
        }

        // Every path that didn't return leaves the display equal to value.
        owner.display.setText(owner.value);
    }
}
