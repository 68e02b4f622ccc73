/*
 * Describes one picker row on the settings screen: its key, label, hint, current value and display
 * text, plus the raw choice values with their labels and an index-to-value table. setView attaches
 * the SettingRowHolder that setValueAndDisplayText updates on screen.
 */
package com.drasalor.sked.model;

import com.drasalor.sked.views.SettingRowHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

@SuppressWarnings("ALL")
public final class PickerField {

    private SettingRowHolder view;
    private String key, value, hint, label, displayText;
    private Hashtable<String, String> choicesByIndex;
    private ArrayList<String> choices, choiceLabels;

    public PickerField(String key, String label, String hint, String value, String displayText, String[] rawChoices, String[] labels) {

        this.key = key;
        this.hint = hint;
        this.value = value;
        this.label = label;
        this.displayText = displayText;

        this.choiceLabels = new ArrayList();
        this.choices = new ArrayList();

        // Both arrays must be non-null, because Collections.addAll throws NullPointerException on
        // a null array.
        Collections.addAll(this.choiceLabels, labels);
        Collections.addAll(this.choices, rawChoices);

        this.choicesByIndex = new Hashtable();

        for (int i = 0, s = rawChoices.length; i < s; i++) {

            try {

                // Keys are indices written as strings ("0", "1" and so on). A null entry in
                // rawChoices makes Hashtable.put throw, and the catch then stores "--" for that
                // index instead.
                this.choicesByIndex.put(String.valueOf(i), rawChoices[i]);

            } catch (Exception e) {
                e.printStackTrace();
                this.choicesByIndex.put(String.valueOf(i), "--");
            }

        }

    }

    public final String getKey() { return key; }

    public final void setView(SettingRowHolder view) { this.view = view; }

    public final void setValue(String value) { this.value = value; }

    public final void setValueAndDisplayText(String value, String displayText) {

        this.value = value;
        this.displayText = displayText;

        // setView must have been called first; otherwise this line throws NullPointerException
        // after value and displayText have already changed.
        view.getValueView().setText(displayText);

    }

    public final String getHint() { return hint; }

    public final void setDisplayText(String displayText) { this.displayText = displayText; }

    public final String getLabel() { return this.label; }

    public final String getValue() { return this.value; }

    public final ArrayList<String> getChoices() { return choices; }

    public final String getDisplayText() { return displayText; }

    public final ArrayList<String> getChoiceLabels() { return choiceLabels; }

    public final SettingRowHolder getView() { return view; }

}
