/*
 * A plain bag of fields with no behaviour. Whoever builds a card assigns each label and value view
 * once, and later binds only write text into them.
 */
package com.drasalor.sked.adapters;

import android.widget.TextView;

/**
 * Caches the label and value views of an hours summary card so recycled rows skip findViewById.
 */
final class HoursSummaryHolder {
    TextView infoLabel;
    TextView typeLabel;
    TextView typeText;
    TextView averageLabel;
    TextView averageText;
    TextView q3Label;
    TextView q3Text;
    TextView rowCountLabel;
    TextView rowCountText;
    TextView minValueLabel;
    TextView minValueText;
    TextView colorIndexLabel;
    TextView colorIndexText;
    TextView upperFenceLabel;
    TextView upperFenceText;
    TextView medianLabel;
    TextView medianText;
    TextView minimumLabel;
    TextView minimumText;
    TextView lowerFenceLabel;
    TextView lowerFenceText;
    TextView totalLabel;
    TextView totalText;
    TextView q1Label;
    TextView q1Text;
    TextView skewLabel;
    TextView skewText;
    TextView kurtosisLabel;
    TextView kurtosisText;
    TextView rangeLabel;
    TextView rangeText;
    TextView maximumLabel;
    TextView maximumText;

    /**
     * Instances come only through the package-private byte constructor, which delegates here.
     */
    private HoursSummaryHolder() {
    }

    HoursSummaryHolder(byte b2) {
        this();
    }
}
