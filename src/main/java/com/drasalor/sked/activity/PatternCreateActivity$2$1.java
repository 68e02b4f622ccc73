package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.NameInputListener;

/**
 * Keeps the text field and the pattern name in step whenever the dialog returns a name.
 */
final class PatternCreateActivity$2$1 implements NameInputListener {

    private PatternCreateActivity$2 owner;

    /*
     * Set the user entered pattern name into the pattern name field
     * */
    PatternCreateActivity$2$1(final PatternCreateActivity$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onNameEntered(String name) {
        // The field is updated as well, so save reads the same name from either place.
        owner.activity.nameField.setText(name);
        owner.activity.pattern.setName(name);
    }
}
