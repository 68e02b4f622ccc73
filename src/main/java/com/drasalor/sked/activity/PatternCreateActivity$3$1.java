/*
 * Takes text from the note dialog and copies it into both the note field and the pattern's header,
 * so the two stay in step.
 */
package com.drasalor.sked.activity;

import com.drasalor.sked.dialog.TextInputListener2;

final class PatternCreateActivity$3$1 implements TextInputListener2 {

    private PatternCreateActivity$3 owner;

    /*
     * Inner input listener
     * */
    PatternCreateActivity$3$1(final PatternCreateActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextEntered(String txt) {
        owner.activity.noteField.setText(txt);
        owner.activity.pattern.setHeader(txt);
    }
}
