/*
 * Takes the name typed into NameInputDialog and writes it to the name field, to the stored entry
 * through setColour, and as a three-character short name.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.NameInputListener;

final class DayOffActivity$4$1 implements NameInputListener {
    private DayOffActivity$4 owner;

    DayOffActivity$4$1(DayOffActivity$4 dayOffActivity$4) {
        this.owner = dayOffActivity$4;
    }

    @Override
    public final void onNameEntered(String str) {
        this.owner.activity.nameInput.setText(str);
        this.owner.activity.dayOffSettings.setColour(str);
        // Short name example: "Vacation" gives "Vac", "Off" stays "Off" and "PH" stays "PH",
        // because substring runs only when the length is above 2.
        this.owner.activity.shortNameInput.setText(str.length() > 2 ? str.substring(0, 3) : str);
    }
}
