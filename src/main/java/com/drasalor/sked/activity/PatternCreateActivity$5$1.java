package com.drasalor.sked.activity;

import com.drasalor.sked.model.Itinerary;
import com.drasalor.sked.state.AppState;

import java.util.ArrayList;

/**
 * Clears the title of every shift that uses the edited pattern, then closes the screen.
 */
final class PatternCreateActivity$5$1 implements Runnable {

    private PatternCreateActivity$5 owner;

    /**
     * Update shifts that fall in the period with the new values
     */
    PatternCreateActivity$5$1(final PatternCreateActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An empty list skips the updates but the screen still closes.
        if (owner.items.size() > 0) {
            for (Itinerary i : (ArrayList<Itinerary>) owner.items) {
                i.setTitle("");
                AppState.database.updateRotation(i);
            }
        }

        // Close the schedule activity
        owner.activity.finish();
    }
}
