/*
 * Shows per-item statistics in four charts, each drawn as bars or as a pie according to
 * AppState.chartType: days from hours, bookings from earnings, revenue from payouts, and average
 * revenue. The calendar, date range and chart type spinners write their choice into AppState and
 * start a ChartLoadTask, and onResume starts a ChartBuildTask after a custom range is picked. The
 * static render, style and visibility helpers read the activity's items list and its
 * statisticsData maps, which are keyed by item uuid. Position i in every label, value and color
 * list stands for items.get(i), and the tap listeners map a slice back through that list.
 */
package com.drasalor.sked.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.b.Entry;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.drasalor.sked.R;
import com.drasalor.sked.adapters.IconSpinnerAdapter;
import com.drasalor.sked.adapters.ThemedDropDownAdapter;
import com.drasalor.sked.adapters.ThemedSpinnerAdapter3;
import com.drasalor.sked.dialog.AutoArrangeDialog;
import com.drasalor.sked.dialog.EventsPromptDialog;
import com.drasalor.sked.dialog.SelectionItem;
import com.drasalor.sked.dialog.SelectionListener3;
import com.drasalor.sked.model.AlarmSlot;
import com.drasalor.sked.model.Event;
import com.drasalor.sked.model.PickerField;
import com.drasalor.sked.state.AppState;
import com.drasalor.sked.display.LayoutMetrics;

import java.util.ArrayList;

/**
 * screenName and theme, used in onCreate, are not declared here, so they come from the
 * RootActivity hierarchy.
 */
public class ChartActivity extends RootActivity {

    /**
     * Range spinner position of the last accepted selection, so the trailing chooser entry never
     * lands here.
     */
    int selectedIndex;
    private Spinner chartTypeSpinner;
    private Spinner rangeSpinner;
    /**
     * Set true by the calendar and chart type listeners on every selection, and by the range
     * listener on any entry except the chooser.
     */
    boolean userChanged;
    /**
     * Holds the same position as selectedIndex, and it is also handed to statisticsState as the
     * period and saved.
     */
    int selectedPeriod;
    /**
     * Source of the per-item Float maps (payouts, earnings, hours, average revenue) keyed by item
     * uuid. A key with no value gives null, and unboxing that null throws NullPointerException.
     */
    AutoArrangeDialog statisticsData;
    /**
     * Its order fixes every chart position: label i, value i and color i all come from
     * items.get(i). The tap listeners index back into this same list at tap time, so a different
     * order after rendering would report another item's value.
     */
    ArrayList<AlarmSlot> items;

    /**
     * Builds the revenue bar data from the payouts map. It creates one value per item at that
     * item's position, colors each from the item's kind, and wraps them as a single data set in a
     * one-element list for renderRevenueChart.
     */
    final ArrayList<com.github.mikephil.charting.b.b> applyTheme() {

        ArrayList<com.github.mikephil.charting.b.c> entries = new ArrayList<>();

        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                // A missing payout makes the unboxing throw, and the catch skips only that item
                // while later entries keep their own index. With three items and the second
                // missing, entries exist for positions 0 and 2.
                try {

                    com.github.mikephil.charting.b.c entry = new com.github.mikephil.charting.b.c(
                            ((Float) statisticsData.getPayouts().get(items.get(i).getUuid())).floatValue(), i);

                    entries.add(entry);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        com.github.mikephil.charting.b.b dataSet = new com.github.mikephil.charting.b.b(entries, getResources().getString(R.string.label_amount));

        // The color array is sized by items, not by entries, so a skipped value does not shift the
        // colors of later items. Color.parseColor throws IllegalArgumentException for a kind
        // string it cannot parse, and nothing here catches it.
        int[] colors = new int[items.size()];


        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                colors[i] = Color.parseColor(items.get(i).getKind());
            }
        }


        dataSet.a(com.github.mikephil.charting.g.a.a(colors));

        // Callers always get a list holding exactly one data set.
        ArrayList<com.github.mikephil.charting.b.b> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        return dataSets;
    }

    /**
     * Same steps as applyTheme, but it reads the earnings map; renderBookingsChart pairs the
     * result with getShortItemLabels.
     */
    final ArrayList<com.github.mikephil.charting.b.b> loadAd() {

        ArrayList<com.github.mikephil.charting.b.c> entries = new ArrayList<>();

        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                // An item without an earnings value is left out, and the other items keep their
                // index, as in applyTheme.
                try {

                    com.github.mikephil.charting.b.c entry = new com.github.mikephil.charting.b.c(
                            ((Float) statisticsData.getEarnings().get(items.get(i).getUuid())).floatValue(), i);

                    entries.add(entry);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        com.github.mikephil.charting.b.b dataSet = new com.github.mikephil.charting.b.b(entries, getResources().getString(R.string.label_amount));


        // One color per item position, parsed from its kind string; an unparsable kind throws out
        // of this method.
        int[] colors = new int[items.size()];


        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                colors[i] = Color.parseColor(items.get(i).getKind());
            }
        }


        dataSet.a(com.github.mikephil.charting.g.a.a(colors));

        ArrayList<com.github.mikephil.charting.b.b> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        return dataSets;
    }

    /**
     * Days bar data, built the same way from the hours map and used by renderDaysChart together
     * with getShortItemTitles.
     */
    final ArrayList<com.github.mikephil.charting.b.b> createAdManager() {


        ArrayList<com.github.mikephil.charting.b.c> entries = new ArrayList<>();

        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                // The catch is per item, so a missing hours value drops only that item: four items
                // with one missing yield three entries at their original positions.
                try {

                    com.github.mikephil.charting.b.c entry = new com.github.mikephil.charting.b.c(
                            ((Float) statisticsData.getHours().get(items.get(i).getUuid())).floatValue(), i);
                    entries.add(entry);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        com.github.mikephil.charting.b.b dataSet = new com.github.mikephil.charting.b.b(entries, getResources().getString(R.string.label_amount));


        // The color array length equals the item count, however many entries survived the loop
        // above.
        int[] colors = new int[items.size()];


        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                colors[i] = Color.parseColor(items.get(i).getKind());
            }
        }


        dataSet.a(com.github.mikephil.charting.g.a.a(colors));

        ArrayList<com.github.mikephil.charting.b.b> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        return dataSets;
    }

    // Fills the days chart, as a bar or a pie chart depending on the chosen chart type.
    static void renderDaysChart(ChartActivity activity) {

        // Chart type strings are compared exactly. "bar" fills the bar view and returns, "pie"
        // fills the pie view, and any other value leaves both views untouched.
        if (AppState.chartType.getBody().equals("bar")) {

            BarChart barChart = activity.findViewById(R.id.chart_days_bar);
            PieChart pieChart = activity.findViewById(R.id.chart_days_pie);

            // Only the pie is hidden here; this method never sets the bar visible, and
            // updateChartVisibility does that.
            if (pieChart != null) {
                pieChart.setVisibility(View.GONE);
            }

            // With no items setData is skipped, so the bar view keeps whatever data it already
            // had.
            if (activity.items != null && activity.items.size() > 0) {

                // Labels from getShortItemTitles and the hours data set from createAdManager are
                // both built in items order, so label i sits with value i.
                com.github.mikephil.charting.b.a barData = new com.github.mikephil.charting.b.a(activity.getShortItemTitles(), activity.createAdManager());

                if (barChart != null) {
                    barChart.setData(barData);
                    barChart.setDescription("");
                    barChart.setNoDataText("");
                    barChart.setNoDataTextDescription("");
                    barChart.invalidate();
                }
            }
            return;
        }

        // Pie path. items must be non-null here, because its size is read below without a check.
        if (AppState.chartType.getBody().equals("pie")) {

            PieChart pieChart = activity.findViewById(R.id.chart_days_pie);
            BarChart barChart = activity.findViewById(R.id.chart_days_bar);

            // The bar is hidden so that only the pie remains on screen once it is made visible at
            // the end.
            if (barChart != null) {
                barChart.setVisibility(View.GONE);
            }

            if (pieChart != null) {

                pieChart.c(true);
                pieChart.setDescription("");
                pieChart.b(true);
                pieChart.a(true);
                pieChart.b(7.0F);
                pieChart.c(10.0F);
                pieChart.d(0.0F);
                pieChart.d(false);

                ArrayList<Entry> entries = new ArrayList<>();

                // Every item needs an hours value. These lookups have no catch, so one missing key
                // throws out of the method before the pie gets any data.
                int count = activity.items.size();

                for (int i = 0; i < count; i++) {
                    float value = (Float) activity.statisticsData.getHours().get(activity.items.get(i).getUuid());
                    entries.add(new Entry(value, i));
                }

                ArrayList<String> labels = new ArrayList<>();

                // Labels follow the same rule as getShortItemTitles: titles longer than two
                // characters are cut to three, so "Pottery" becomes "Pot" and "Go" stays "Go".
                for (int i = 0; i < count; i++) {
                    String title = activity.items.get(i).getTitle();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                    labels.add(title);
                }

                // The data set is created with an empty label. The fixed numbers set on it below
                // are the same in all four pie renderers.
                com.github.mikephil.charting.b.p dataSet = new com.github.mikephil.charting.b.p(entries, "");
                dataSet.b(3.0F);
                dataSet.c(5.0F);
                dataSet.a(15.0F);

                ArrayList<Integer> colors = new ArrayList<>();

                // Colors follow item order again, one per item, parsed from the kind strings.
                int colorCount = activity.items.size();

                for (int i = 0; i < colorCount; i++) {
                    colors.add(Color.parseColor(activity.items.get(i).getKind()));
                }

                dataSet.a(colors);

                // Labels and values share item order, so label i names value i.
                com.github.mikephil.charting.b.o pieData = new com.github.mikephil.charting.b.o(labels, dataSet);
                pieData.a(new com.github.mikephil.charting.g.d());

                int textColor;

                // Text color follows the THEME setting: dark_label when its value equals
                // theme_dark_value, and camera_border for every other value, including custom.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_dark_value))) {
                    pieData.b(activity.getResources().getColor(R.color.dark_label));
                    textColor = activity.getResources().getColor(R.color.dark_label);
                } else {
                    pieData.b(activity.getResources().getColor(R.color.camera_border));
                    textColor = activity.getResources().getColor(R.color.camera_border);
                }

                // The color chosen above is applied to the data set as well as to the pie data.
                dataSet.d(textColor);
                pieData.a(15.0F);

                pieChart.setData(pieData);
                pieChart.highlightValues$5935eb7c(null);
                pieChart.invalidate();

                com.github.mikephil.charting.components.c legend = pieChart.getLegend();
                legend.a(15.0F);
                // The legend gets dark_label only when the THEME value equals theme_dark_value and
                // differs from theme_light_value; every other case gets camera_border.
                legend.a(!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_light_value)) && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName()
                        .get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))
                        ? activity.getResources().getColor(R.color.dark_label) : activity.getResources().getColor(R.color.camera_border));
                legend.c(com.github.mikephil.charting.components.f.g);
                legend.b(7.0F);
                legend.c(5.0F);
                legend.a(false);

                // A fresh listener is attached on every render. It reads items and statisticsData
                // at tap time, not the values drawn now.
                pieChart.setOnChartValueSelectedListener(new DaysSelectedListener(activity));
                // The pie is shown only after its data, styling and listener are in place.
                pieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Average revenue bar data, built like applyTheme from getAverageRevenueByItem, but the set is
     * labelled with statistics_summary_avg instead of label_amount.
     */
    final ArrayList<com.github.mikephil.charting.b.b> createBarDataF() {

        ArrayList<com.github.mikephil.charting.b.c> entries = new ArrayList<>();

        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                // A missing average drops only that item and keeps the positions of the rest.
                try {

                    com.github.mikephil.charting.b.c entry = new com.github.mikephil.charting.b.c(
                            ((Float) statisticsData.getAverageRevenueByItem().get(items.get(i).getUuid())).floatValue(), i);

                    entries.add(entry);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        com.github.mikephil.charting.b.b dataSet = new com.github.mikephil.charting.b.b(entries, getResources().getString(R.string.statistics_summary_avg));

        // Colors follow item positions and parse each kind string; a string that is not a color
        // throws here.
        int[] colors = new int[items.size()];


        if (items != null && items.size() > 0) {

            int count = items.size();

            for (int i = 0; i < count; i++) {

                colors[i] = Color.parseColor(items.get(i).getKind());
            }
        }


        dataSet.a(com.github.mikephil.charting.g.a.a(colors));

        ArrayList<com.github.mikephil.charting.b.b> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        return dataSets;
    }

    // Fills the bookings chart, as a bar or a pie chart depending on the chosen chart type.
    static void renderBookingsChart(ChartActivity activity) {

        // An exact "bar" or "pie" match chooses the branch, and other values change nothing.
        if (AppState.chartType.getBody().equals("bar")) {

            BarChart barChart = activity.findViewById(R.id.chart_bookings_bar);
            PieChart pieChart = activity.findViewById(R.id.chart_bookings_pie);

            // Only the pie is hidden; the bar's visibility is left as it was.
            if (pieChart != null) {
                pieChart.setVisibility(View.GONE);
            }

            // No items means no setData call, so the bar keeps its previous data.
            if (activity.items != null && activity.items.size() > 0) {

                // Pairs getShortItemLabels with the earnings data set from loadAd, both built in
                // items order.
                com.github.mikephil.charting.b.a barData = new com.github.mikephil.charting.b.a(activity.getShortItemLabels(), activity.loadAd());

                if (barChart != null) {
                    barChart.setData(barData);
                    barChart.setDescription("");
                    barChart.setNoDataText("");
                    barChart.setNoDataTextDescription("");
                    barChart.invalidate();
                }
            }
            return;
        }

        // Pie path. It needs a non-null items list, which is read below without a check.
        if (AppState.chartType.getBody().equals("pie")) {

            PieChart pieChart = activity.findViewById(R.id.chart_bookings_pie);
            BarChart barChart = activity.findViewById(R.id.chart_bookings_bar);

            if (barChart != null) {
                barChart.setVisibility(View.GONE);
            }

            if (pieChart != null) {

                pieChart.c(true);
                pieChart.setDescription("");
                pieChart.b(true);
                pieChart.a(true);
                pieChart.b(7.0F);
                pieChart.c(10.0F);
                pieChart.d(0.0F);
                pieChart.d(false);

                ArrayList<Entry> entries = new ArrayList<>();

                // Earnings lookups here are not caught, so each item must have an earnings value
                // or the method throws before any data is set.
                int count = activity.items.size();

                for (int i = 0; i < count; i++) {
                    float value = (Float) activity.statisticsData.getEarnings().get(activity.items.get(i).getUuid());
                    entries.add(new Entry(value, i));
                }

                ArrayList<String> labels = new ArrayList<>();

                // Titles longer than two characters are cut to three, the same as the bar labels.
                for (int i = 0; i < count; i++) {
                    String title = activity.items.get(i).getTitle();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                    labels.add(title);
                }

                // The fixed sizes below are the same as in the days, revenue and average pie
                // renderers.
                com.github.mikephil.charting.b.p dataSet = new com.github.mikephil.charting.b.p(entries, "");
                dataSet.b(3.0F);
                dataSet.c(5.0F);
                dataSet.a(15.0F);

                ArrayList<Integer> colors = new ArrayList<>();

                int colorCount = activity.items.size();

                for (int i = 0; i < colorCount; i++) {
                    colors.add(Color.parseColor(activity.items.get(i).getKind()));
                }

                dataSet.a(colors);

                com.github.mikephil.charting.b.o pieData = new com.github.mikephil.charting.b.o(labels, dataSet);
                pieData.a(new com.github.mikephil.charting.g.d());

                int textColor;

                // Uses dark_label for the dark theme value and camera_border for any other value.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_dark_value))) {
                    pieData.b(activity.getResources().getColor(R.color.dark_label));
                    textColor = activity.getResources().getColor(R.color.dark_label);
                } else {
                    pieData.b(activity.getResources().getColor(R.color.camera_border));
                    textColor = activity.getResources().getColor(R.color.camera_border);
                }

                dataSet.d(textColor);
                pieData.a(15.0F);

                pieChart.setData(pieData);
                pieChart.highlightValues$5935eb7c(null);
                pieChart.invalidate();

                com.github.mikephil.charting.components.c legend = pieChart.getLegend();
                legend.a(15.0F);
                // The legend uses dark_label only for the dark theme value when it differs from
                // the light one, and camera_border otherwise.
                legend.a(!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_light_value)) && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName()
                        .get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))
                        ? activity.getResources().getColor(R.color.dark_label) : activity.getResources().getColor(R.color.camera_border));
                legend.c(com.github.mikephil.charting.components.f.g);
                legend.b(7.0F);
                legend.c(5.0F);
                legend.a(false);

                // A tap shows the earnings value through BookingsSelectedListener, read again at
                // tap time.
                pieChart.setOnChartValueSelectedListener(new BookingsSelectedListener(activity));
                pieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * @return list of short versions of item names for chart labels.
     */
    final ArrayList<String> getShortItemNames() {
        // Filled in items order with one label per item, so label i pairs with value i of the
        // revenue data.
        ArrayList<String> xVals = new ArrayList<>();
        // The try covers the whole loop. The first failure, such as a null title, ends it, and the
        // labels gathered so far are returned.
        try {

            // A null items list gives an empty list.
            if (items != null) {
                int count = items.size();

                for (int i = 0; i < count; i++) {
                    if (items.size() > 0) {
                        String title = items.get(i).getTitle();
                        // Titles longer than two characters keep their first three, so "Studio B"
                        // gives "Stu", while "Ab" is kept whole.
                        if (title.length() > 2) {
                            xVals.add(title.substring(0, 3));
                        } else {
                            xVals.add(title);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xVals;
    }

    // Fills the revenue chart, as a bar or a pie chart depending on the chosen chart type.
    static void renderRevenueChart(ChartActivity activity) {

        // Branches on an exact match of the chart type, "bar" or "pie"; anything else draws
        // nothing.
        if (AppState.chartType.getBody().equals("bar")) {

            BarChart barChart = activity.findViewById(R.id.chart_revenue_bar);
            PieChart pieChart = activity.findViewById(R.id.chart_revenue_pie);

            // The pie is hidden, and the bar's visibility is not touched here.
            if (pieChart != null) {
                pieChart.setVisibility(View.GONE);
            }

            // With no items setData is skipped, and the bar view keeps its earlier data.
            if (activity.items != null && activity.items.size() > 0) {

                // Labels from getShortItemNames and payouts from applyTheme, aligned by item
                // position.
                com.github.mikephil.charting.b.a barData = new com.github.mikephil.charting.b.a(activity.getShortItemNames(), activity.applyTheme());

                if (barChart != null) {
                    barChart.setData(barData);
                    barChart.setDescription("");
                    barChart.setNoDataText("");
                    barChart.setNoDataTextDescription("");
                    barChart.invalidate();
                }
            }
            return;
        }

        if (AppState.chartType.getBody().equals("pie")) {

            // Pie path. items is used without a null check, so it must already be set.
            PieChart pieChart = activity.findViewById(R.id.chart_revenue_pie);
            BarChart barChart = activity.findViewById(R.id.chart_revenue_bar);

            if (barChart != null) {
                barChart.setVisibility(View.GONE);
            }

            if (pieChart != null) {

                pieChart.c(true);
                pieChart.setDescription("");
                pieChart.b(true);
                pieChart.a(true);
                pieChart.b(7.0F);
                pieChart.c(10.0F);
                pieChart.d(0.0F);
                pieChart.d(false);

                ArrayList<Entry> entries = new ArrayList<>();

                // Payout lookups are not caught, so one missing uuid throws and the pie never
                // reaches setData.
                int count = activity.items.size();

                for (int i = 0; i < count; i++) {
                    float value = (Float) activity.statisticsData.getPayouts().get(activity.items.get(i).getUuid());
                    entries.add(new Entry(value, i));
                }

                ArrayList<String> labels = new ArrayList<>();

                // The same three-character cut as the bar labels.
                for (int i = 0; i < count; i++) {
                    String title = activity.items.get(i).getTitle();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                    labels.add(title);
                }

                com.github.mikephil.charting.b.p dataSet = new com.github.mikephil.charting.b.p(entries, "");
                dataSet.b(3.0F);
                dataSet.c(5.0F);
                dataSet.a(15.0F);

                ArrayList<Integer> colors = new ArrayList<>();

                int colorCount = activity.items.size();

                for (int i = 0; i < colorCount; i++) {
                    colors.add(Color.parseColor(activity.items.get(i).getKind()));
                }

                dataSet.a(colors);

                com.github.mikephil.charting.b.o pieData = new com.github.mikephil.charting.b.o(labels, dataSet);
                pieData.a(new com.github.mikephil.charting.g.d());

                int textColor;

                // The theme decides the text color: dark_label for the dark value, camera_border
                // otherwise.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_dark_value))) {
                    pieData.b(activity.getResources().getColor(R.color.dark_label));
                    textColor = activity.getResources().getColor(R.color.dark_label);
                } else {
                    pieData.b(activity.getResources().getColor(R.color.camera_border));
                    textColor = activity.getResources().getColor(R.color.camera_border);
                }

                dataSet.d(textColor);
                pieData.a(15.0F);

                pieChart.setData(pieData);
                pieChart.highlightValues$5935eb7c(null);
                pieChart.invalidate();

                com.github.mikephil.charting.components.c legend = pieChart.getLegend();
                legend.a(15.0F);
                // The legend color follows the same rule, with the extra test that the value is
                // not theme_light_value.
                legend.a(!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_light_value)) && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName()
                        .get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))
                        ? activity.getResources().getColor(R.color.dark_label) : activity.getResources().getColor(R.color.camera_border));
                legend.c(com.github.mikephil.charting.components.f.g);
                legend.b(7.0F);
                legend.c(5.0F);
                legend.a(false);

                // Tapping a slice shows its payout through RevenueSelectedListener.
                pieChart.setOnChartValueSelectedListener(new RevenueSelectedListener(activity));
                pieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * @return list of short versions of item names for chart labels.
     */
    final ArrayList<String> getShortItemLabels() {
        // Labels for the bookings bar chart, one per item in items order.
        ArrayList<String> xVals = new ArrayList<>();
        // One failing item ends the whole loop, and the labels collected before it are returned.
        try {

            if (items != null) {
                int count = items.size();

                for (int i = 0; i < count; i++) {
                    if (items.size() > 0) {
                        String title = items.get(i).getTitle();
                        // "Yoga" gives "Yog", and a title of two characters or fewer stays as it
                        // is.
                        if (title.length() > 2) {
                            xVals.add(title.substring(0, 3));
                        } else {
                            xVals.add(title);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xVals;
    }

    // Fills the average revenue chart, as a bar or a pie chart depending on the chosen chart type.
    static void renderAverageRevenueChart(ChartActivity activity) {

        // Chooses bar or pie by an exact match on the chart type body; other values draw nothing.
        if (AppState.chartType.getBody().equals("bar")) {

            BarChart barChart = activity.findViewById(R.id.chart_average_bar);
            PieChart pieChart = activity.findViewById(R.id.chart_average_pie);

            // The pie is hidden, and the bar is made visible elsewhere, in updateChartVisibility.
            if (pieChart != null) {
                pieChart.setVisibility(View.GONE);
            }

            // An empty or null items list skips setData, so the bar keeps its earlier content.
            if (activity.items != null && activity.items.size() > 0) {

                // Labels from getShortItemCodes and averages from createBarDataF, both in items
                // order.
                com.github.mikephil.charting.b.a barData = new com.github.mikephil.charting.b.a(activity.getShortItemCodes(), activity.createBarDataF());

                if (barChart != null) {
                    barChart.setData(barData);
                    barChart.setDescription("");
                    barChart.setNoDataText("");
                    barChart.setNoDataTextDescription("");
                    barChart.invalidate();
                }
            }
            return;
        }

        if (AppState.chartType.getBody().equals("pie")) {

            // Pie path. items must be non-null, since its size is read below unchecked.
            PieChart pieChart = activity.findViewById(R.id.chart_average_pie);
            BarChart barChart = activity.findViewById(R.id.chart_average_bar);

            if (barChart != null) {
                barChart.setVisibility(View.GONE);
            }

            if (pieChart != null) {

                pieChart.c(true);
                pieChart.setDescription("");
                pieChart.b(true);
                pieChart.a(true);
                pieChart.b(7.0F);
                pieChart.c(10.0F);
                pieChart.d(0.0F);
                pieChart.d(false);

                ArrayList<Entry> entries = new ArrayList<>();

                int count = activity.items.size();

                for (int i = 0; i < count; i++) {
                    // Average lookups are not caught, so every item needs a value in the average
                    // revenue map.
                    float value = (Float) activity.statisticsData.getAverageRevenueByItem().get(activity.items.get(i).getUuid());
                    entries.add(new Entry(value, i));
                }

                ArrayList<String> labels = new ArrayList<>();

                // Titles longer than two characters are cut to three, as elsewhere.
                for (int i = 0; i < count; i++) {
                    String title = activity.items.get(i).getTitle();
                    if (title.length() > 2) {
                        title = title.substring(0, 3);
                    }
                    labels.add(title);
                }

                com.github.mikephil.charting.b.p dataSet = new com.github.mikephil.charting.b.p(entries, "");
                dataSet.b(3.0F);
                dataSet.c(5.0F);
                dataSet.a(15.0F);

                ArrayList<Integer> colors = new ArrayList<>();

                int colorCount = activity.items.size();

                for (int i = 0; i < colorCount; i++) {
                    colors.add(Color.parseColor(activity.items.get(i).getKind()));
                }

                dataSet.a(colors);

                com.github.mikephil.charting.b.o pieData = new com.github.mikephil.charting.b.o(labels, dataSet);
                pieData.a(new com.github.mikephil.charting.g.d());

                int textColor;

                // Uses dark_label for the dark theme value and camera_border for light, custom or
                // any other value.
                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_dark_value))) {
                    pieData.b(activity.getResources().getColor(R.color.dark_label));
                    textColor = activity.getResources().getColor(R.color.dark_label);
                } else {
                    pieData.b(activity.getResources().getColor(R.color.camera_border));
                    textColor = activity.getResources().getColor(R.color.camera_border);
                }

                dataSet.d(textColor);
                pieData.a(15.0F);

                pieChart.setData(pieData);
                pieChart.highlightValues$5935eb7c(null);
                pieChart.invalidate();

                com.github.mikephil.charting.components.c legend = pieChart.getLegend();
                legend.a(15.0F);
                // The legend is dark only when the value is the dark one and not also the light
                // one.
                legend.a(!((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                        .equals(activity.getResources().getString(R.string.theme_light_value)) && ((EventsPromptDialog) AppState.itemCatalog.getItemsByName()
                        .get("THEME")).getValue().equals(activity.getResources().getString(R.string.theme_dark_value))
                        ? activity.getResources().getColor(R.color.dark_label) : activity.getResources().getColor(R.color.camera_border));
                legend.c(com.github.mikephil.charting.components.f.g);
                legend.b(7.0F);
                legend.c(5.0F);
                legend.a(false);

                // A tap shows that item's average revenue through AverageRevenueSelectedListener.
                pieChart.setOnChartValueSelectedListener(new AverageRevenueSelectedListener(activity));
                pieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * @return list of short versions of item names for chart labels.
     */
    final ArrayList<String> getShortItemTitles() {
        // Labels for the days bar chart, in items order.
        ArrayList<String> xVals = new ArrayList<>();
        // An exception anywhere in the loop returns a shorter list that holds only the earlier
        // items' labels.
        try {

            if (items != null) {
                int count = items.size();

                for (int i = 0; i < count; i++) {
                    if (items.size() > 0) {
                        String title = items.get(i).getTitle();
                        // "Hall" becomes "Hal", and "A1" stays "A1".
                        if (title.length() > 2) {
                            xVals.add(title.substring(0, 3));
                        } else {
                            xVals.add(title);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xVals;
    }

    // Applies formatters, text sizes and theme colors to the four bar charts.
    static void styleBarCharts(ChartActivity activity) {

        // All four bar views are looked up by id, and any missing one skips the whole styling
        // block below.
        BarChart daysChart = activity.findViewById(R.id.chart_days_bar);
        BarChart bookingsChart = activity.findViewById(R.id.chart_bookings_bar);
        BarChart revenueChart = activity.findViewById(R.id.chart_revenue_bar);
        BarChart averageChart = activity.findViewById(R.id.chart_average_bar);

        // Styling runs only when every bar view exists, the revenue and bookings e() results are
        // non-null and the days getData() result is non-null. Otherwise the charts stay unstyled,
        // but the panel backgrounds below are still set.
        if (revenueChart != null && revenueChart.e() != null && bookingsChart != null && bookingsChart.e() != null && daysChart != null
                && daysChart.getData() != null && averageChart != null) {

            // Removes any click, drag and touch listeners set on the four chart views.
            daysChart.setOnClickListener(null);
            daysChart.setOnDragListener(null);
            daysChart.setOnTouchListener(null);
            bookingsChart.setOnClickListener(null);
            bookingsChart.setOnDragListener(null);
            bookingsChart.setOnTouchListener(null);
            revenueChart.setOnClickListener(null);
            revenueChart.setOnDragListener(null);
            revenueChart.setOnTouchListener(null);
            averageChart.setOnClickListener(null);
            averageChart.setOnDragListener(null);
            averageChart.setOnTouchListener(null);

            // Each chart gets its own ChartValueFormatter instances, made from the activity, for
            // its e() result and for both y axes.
            daysChart.e().a(new ChartValueFormatter(activity));
            daysChart.getAxisLeft().a(new ChartValueFormatter(activity));
            daysChart.getAxisRight().a(new ChartValueFormatter(activity));
            daysChart.getXAxis().b(false);
            bookingsChart.e().a(new ChartValueFormatter(activity));
            bookingsChart.getAxisLeft().a(new ChartValueFormatter(activity));
            bookingsChart.getAxisRight().a(new ChartValueFormatter(activity));
            bookingsChart.getXAxis().b(false);
            revenueChart.e().a(new ChartValueFormatter(activity));
            revenueChart.getAxisLeft().a(new ChartValueFormatter(activity));
            revenueChart.getAxisRight().a(new ChartValueFormatter(activity));
            revenueChart.getXAxis().b(false);
            averageChart.e().a(new ChartValueFormatter(activity));
            averageChart.getAxisLeft().a(new ChartValueFormatter(activity));
            averageChart.getAxisRight().a(new ChartValueFormatter(activity));
            averageChart.getXAxis().b(false);

            // The grid background is turned off on all four charts.
            daysChart.setDrawGridBackground(false);
            bookingsChart.setDrawGridBackground(false);
            revenueChart.setDrawGridBackground(false);
            averageChart.setDrawGridBackground(false);

            // Text sizes depend on the screen width.
            int screenWidth = LayoutMetrics.getInstance().getSizes()[0];
            // valueTextSize keeps 12 only for widths above 900.
            float valueTextSize = 12.0F;
            float labelTextSize;

            // A width of 480 gives value text 7 and label text 9, 720 gives label 12 and value 9,
            // and 1080 gives label 15 and value 12.
            if (screenWidth <= 600) {
                valueTextSize = 7.0F;
                labelTextSize = 9.0F;
            } else if (LayoutMetrics.getInstance().getSizes()[0] <= 900) {
                labelTextSize = 12.0F;
                valueTextSize = 9.0F;
            } else {
                labelTextSize = 15.0F;
            }

            // labelTextSize goes to both y axes, the x axis and the legend of each chart, and
            // valueTextSize goes to each chart's e() result.
            daysChart.getAxisLeft().a(labelTextSize);
            daysChart.getAxisRight().a(labelTextSize);
            daysChart.getXAxis().a(labelTextSize);
            daysChart.getLegend().a(labelTextSize);
            daysChart.e().a(valueTextSize);
            bookingsChart.getAxisLeft().a(labelTextSize);
            bookingsChart.getAxisRight().a(labelTextSize);
            bookingsChart.getXAxis().a(labelTextSize);
            bookingsChart.getLegend().a(labelTextSize);
            bookingsChart.e().a(valueTextSize);
            revenueChart.getAxisLeft().a(labelTextSize);
            revenueChart.getAxisRight().a(labelTextSize);
            revenueChart.getXAxis().a(labelTextSize);
            revenueChart.getLegend().a(labelTextSize);
            revenueChart.e().a(valueTextSize);
            averageChart.getAxisLeft().a(labelTextSize);
            averageChart.getAxisRight().a(labelTextSize);
            averageChart.getXAxis().a(labelTextSize);
            averageChart.getLegend().a(labelTextSize);
            averageChart.e().a(valueTextSize);

            // For the dark theme value, the axes, legends and data of all four charts get
            // dark_label, and both dividers get dark_panel_background. Any other value uses
            // camera_border and leaves the dividers as they are.
            if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                    .equals(activity.getResources().getString(R.string.theme_dark_value))) {

                revenueChart.e().b(activity.getResources().getColor(R.color.dark_label));
                revenueChart.e().b(activity.getResources().getColor(R.color.dark_label));
                revenueChart.getAxisLeft().a(activity.getResources().getColor(R.color.dark_label));
                revenueChart.getAxisRight().a(activity.getResources().getColor(R.color.dark_label));
                revenueChart.getXAxis().a(activity.getResources().getColor(R.color.dark_label));
                revenueChart.getLegend().a(activity.getResources().getColor(R.color.dark_label));
                bookingsChart.e().b(activity.getResources().getColor(R.color.dark_label));
                bookingsChart.getAxisLeft().a(activity.getResources().getColor(R.color.dark_label));
                bookingsChart.getAxisRight().a(activity.getResources().getColor(R.color.dark_label));
                bookingsChart.getXAxis().a(activity.getResources().getColor(R.color.dark_label));
                bookingsChart.getLegend().a(activity.getResources().getColor(R.color.dark_label));
                daysChart.getAxisLeft().a(activity.getResources().getColor(R.color.dark_label));
                daysChart.getAxisRight().a(activity.getResources().getColor(R.color.dark_label));
                daysChart.getXAxis().a(activity.getResources().getColor(R.color.dark_label));
                daysChart.getLegend().a(activity.getResources().getColor(R.color.dark_label));
                daysChart.getData().b(activity.getResources().getColor(R.color.dark_label));
                averageChart.getAxisLeft().a(activity.getResources().getColor(R.color.dark_label));
                averageChart.getAxisRight().a(activity.getResources().getColor(R.color.dark_label));
                averageChart.getXAxis().a(activity.getResources().getColor(R.color.dark_label));
                averageChart.getLegend().a(activity.getResources().getColor(R.color.dark_label));
                averageChart.getData().b(activity.getResources().getColor(R.color.dark_label));

                // Each divider is colored only if the layout has it.
                View divider = activity.findViewById(R.id.chart_divider_one);

                if (divider != null) {
                    divider.setBackgroundColor(activity.getResources().getColor(R.color.dark_panel_background));
                }

                View divider2 = activity.findViewById(R.id.chart_divider_two);

                if (divider2 != null) {
                    divider2.setBackgroundColor(activity.getResources().getColor(R.color.dark_panel_background));
                }
            } else {

                // Light and custom themes share this branch and the camera_border color.
                revenueChart.e().b(activity.getResources().getColor(R.color.camera_border));
                revenueChart.e().b(activity.getResources().getColor(R.color.camera_border));
                revenueChart.getAxisLeft().a(activity.getResources().getColor(R.color.camera_border));
                revenueChart.getAxisRight().a(activity.getResources().getColor(R.color.camera_border));
                revenueChart.getXAxis().a(activity.getResources().getColor(R.color.camera_border));
                revenueChart.getLegend().a(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.e().b(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.getAxisLeft().a(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.getAxisRight().a(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.getXAxis().a(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.getLegend().a(activity.getResources().getColor(R.color.camera_border));
                bookingsChart.e().b(activity.getResources().getColor(R.color.camera_border));
                daysChart.getAxisLeft().a(activity.getResources().getColor(R.color.camera_border));
                daysChart.getAxisRight().a(activity.getResources().getColor(R.color.camera_border));
                daysChart.getXAxis().a(activity.getResources().getColor(R.color.camera_border));
                daysChart.getLegend().a(activity.getResources().getColor(R.color.camera_border));
                daysChart.getData().b(activity.getResources().getColor(R.color.camera_border));
                averageChart.getAxisLeft().a(activity.getResources().getColor(R.color.camera_border));
                averageChart.getAxisRight().a(activity.getResources().getColor(R.color.camera_border));
                averageChart.getXAxis().a(activity.getResources().getColor(R.color.camera_border));
                averageChart.getLegend().a(activity.getResources().getColor(R.color.camera_border));
                averageChart.getData().b(activity.getResources().getColor(R.color.camera_border));
            }
        }

        // Panel backgrounds are set even when the chart styling above was skipped, and they use
        // statistics_panel_background for every theme.
        RelativeLayout daysLayout = activity.findViewById(R.id.chart_days_panel);
        RelativeLayout bookingsLayout = activity.findViewById(R.id.chart_bookings_panel);
        RelativeLayout revenueLayout = activity.findViewById(R.id.chart_revenue_panel);
        RelativeLayout averageLayout = activity.findViewById(R.id.chart_average_panel);

        // All four panels must exist, or none of them is colored.
        if (daysLayout != null && bookingsLayout != null && revenueLayout != null && averageLayout != null) {
            ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()
                    .equals(activity.getResources().getString(R.string.theme_dark_value));
            daysLayout.setBackgroundColor(activity.getResources().getColor(R.color.statistics_panel_background));
            bookingsLayout.setBackgroundColor(activity.getResources().getColor(R.color.statistics_panel_background));
            revenueLayout.setBackgroundColor(activity.getResources().getColor(R.color.statistics_panel_background));
            averageLayout.setBackgroundColor(activity.getResources().getColor(R.color.statistics_panel_background));
        }
    }

    /*
     * @return list of short versions of item names for chart labels.
     */
    final ArrayList<String> getShortItemCodes() {
        // Labels for the average revenue bar chart, in items order.
        ArrayList<String> xVals = new ArrayList<>();
        // A failure inside the loop returns only the labels gathered before it.
        try {

            if (items != null) {
                int count = items.size();

                for (int i = 0; i < count; i++) {
                    if (items.size() > 0) {
                        String title = items.get(i).getTitle();
                        // Titles longer than two characters keep three, so "Salon" gives "Sal".
                        if (title.length() > 2) {
                            xVals.add(title.substring(0, 3));
                        } else {
                            xVals.add(title);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xVals;
    }

    // Shows either the bar charts or the pie charts, and the empty-data messages.
    static void updateChartVisibility(ChartActivity activity) {

        // Looks up all eight chart views. Any of them may be null, and each use below is guarded.
        BarChart daysChart = activity.findViewById(R.id.chart_days_bar);
        BarChart bookingsChart = activity.findViewById(R.id.chart_bookings_bar);
        BarChart revenueChart = activity.findViewById(R.id.chart_revenue_bar);
        BarChart averageChart = activity.findViewById(R.id.chart_average_bar);
        PieChart daysPieChart = activity.findViewById(R.id.chart_days_pie);
        PieChart bookingsPieChart = activity.findViewById(R.id.chart_bookings_pie);
        PieChart revenuePieChart = activity.findViewById(R.id.chart_revenue_pie);
        PieChart averagePieChart = activity.findViewById(R.id.chart_average_pie);

        // Bar mode: a bar whose e() result is null has its message loaded with chart_no_data.
        // Afterwards every bar found is shown and every pie found is hidden.
        if (AppState.chartType.getBody().equals("bar")) {

            if (daysChart != null && daysChart.e() == null) {
                daysChart.setVisibility(View.GONE);
                TextView message = activity.findViewById(R.id.chart_days_message);
                if (message != null) {
                    message.setVisibility(View.GONE);
                    message.setText(activity.getResources().getString(R.string.chart_no_data));
                }
            }

            if (bookingsChart != null && bookingsChart.e() == null) {
                bookingsChart.setVisibility(View.GONE);
                TextView message = activity.findViewById(R.id.chart_bookings_message);
                if (message != null) {
                    message.setVisibility(View.GONE);
                    message.setText(activity.getResources().getString(R.string.chart_no_data));
                }
            }

            if (revenueChart != null && revenueChart.e() == null) {
                revenueChart.setVisibility(View.GONE);
                TextView message = activity.findViewById(R.id.chart_revenue_message);
                if (message != null) {
                    message.setVisibility(View.GONE);
                    message.setText(activity.getResources().getString(R.string.chart_no_data));
                }
            }

            if (averageChart != null && averageChart.e() == null) {
                averageChart.setVisibility(View.GONE);
                TextView message = activity.findViewById(R.id.chart_average_message);
                if (message != null) {
                    message.setVisibility(View.GONE);
                    message.setText(activity.getResources().getString(R.string.chart_no_data));
                }
            }

            // Each bar view that exists is shown here, and the pies are hidden just below.
            if (daysChart != null) {
                daysChart.setVisibility(View.VISIBLE);
            }
            if (bookingsChart != null) {
                bookingsChart.setVisibility(View.VISIBLE);
            }
            if (revenueChart != null) {
                revenueChart.setVisibility(View.VISIBLE);
            }
            if (averageChart != null) {
                averageChart.setVisibility(View.VISIBLE);
            }
            if (daysPieChart != null) {
                daysPieChart.setVisibility(View.GONE);
            }
            if (bookingsPieChart != null) {
                bookingsPieChart.setVisibility(View.GONE);
            }
            if (revenuePieChart != null) {
                revenuePieChart.setVisibility(View.GONE);
            }
            if (averagePieChart != null) {
                averagePieChart.setVisibility(View.GONE);
            }

            // The revenue message is hidden once more at the end of the bar branch.
            TextView revenueMessage = activity.findViewById(R.id.chart_revenue_message);

            if (revenueMessage != null) {
                revenueMessage.setVisibility(View.GONE);
            }
            return;
        }

        // Pie mode: the days, bookings and average messages are always cleared and hidden, and
        // only the revenue message depends on data.
        if (AppState.chartType.getBody().equals("pie")) {

            TextView daysMessage = activity.findViewById(R.id.chart_days_message);
            if (daysMessage != null) {
                daysMessage.setVisibility(View.GONE);
                daysMessage.setText("");
            }

            TextView bookingsMessage = activity.findViewById(R.id.chart_bookings_message);
            if (bookingsMessage != null) {
                bookingsMessage.setVisibility(View.GONE);
                bookingsMessage.setText("");
            }

            TextView revenueMessage = activity.findViewById(R.id.chart_revenue_message);

            // The revenue message appears when the revenue pie is missing or holds fewer than two
            // values, so a count of 1 shows chart_no_data and a count of 2 hides it.
            if (revenuePieChart != null && revenuePieChart.getValueCount() > 1) {
                if (revenueMessage != null) {
                    revenueMessage.setVisibility(View.GONE);
                    revenueMessage.setText("");
                }
            } else if (revenueMessage != null) {
                revenueMessage.setVisibility(View.VISIBLE);
                revenueMessage.setText(activity.getResources().getString(R.string.chart_no_data));
            }

            TextView averageMessage = activity.findViewById(R.id.chart_average_message);
            if (averageMessage != null) {
                averageMessage.setVisibility(View.GONE);
                averageMessage.setText("");
            }

            // Bars are hidden and pies shown, the reverse of the bar branch.
            if (daysChart != null) {
                daysChart.setVisibility(View.GONE);
            }
            if (bookingsChart != null) {
                bookingsChart.setVisibility(View.GONE);
            }
            if (revenueChart != null) {
                revenueChart.setVisibility(View.GONE);
            }
            if (averageChart != null) {
                averageChart.setVisibility(View.GONE);
            }
            if (daysPieChart != null) {
                daysPieChart.setVisibility(View.VISIBLE);
            }
            if (bookingsPieChart != null) {
                bookingsPieChart.setVisibility(View.VISIBLE);
            }
            if (revenuePieChart != null) {
                revenuePieChart.setVisibility(View.VISIBLE);
            }
            if (averagePieChart != null) {
                averagePieChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finishes the activity before passing the back press to the parent.
     */
    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    /**
     * Order matters: theme colors come first, then the statisticsState restore and the
     * selectedCalendar reset, then the spinners, which read both.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Store the screen name.
        screenName = "statistics_charts";

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);

        //If custom toolbar is available...
        Toolbar toolbar = findViewById(R.id.toolbar);

        //Store a reference on the toolbar
        if (null != toolbar) {

            // Apply popup theme
            toolbar.setPopupTheme(theme.equals("dark") ? R.style.ContactActionModeTheme_Dark : R.style.ContactActionModeTheme);

            toolbar.inflateMenu(R.menu.menu_chart);

            toolbar.setTitle(getString(R.string.label_charts));

            // The toolbar becomes the action bar, so the up button enabled below arrives in
            // onOptionsItemSelected as android.R.id.home.
            setSupportActionBar(toolbar);

            //Wire the back button
            final ActionBar actionBar = getSupportActionBar();

            if (null != actionBar) {

                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Four action labels that get theme text colors below; any of them may be missing from the
        // layout.
        final TextView tvButtonLabelPieChart, tvButtonLabelIntradayData, tvButtonLabelDateRangePicker, tvButtonLabelDayOfWeekAverage;
        tvButtonLabelPieChart = (TextView) findViewById(R.id.sendTextMessageAction);
        tvButtonLabelIntradayData = (TextView) findViewById(R.id.sendEmailAction);
        tvButtonLabelDateRangePicker = (TextView) findViewById(R.id.callAction);
        tvButtonLabelDayOfWeekAverage = (TextView) findViewById(R.id.makeCallAction);
        final LinearLayout linearLayout = findViewById(R.id.root_view);

// COLOR AREA

        switch (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue()) {

            // The dark theme uses fixed resource colors for both the background and the labels.
            case "dark":

                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.dark_background));
                }

                if (tvButtonLabelPieChart != null)
                    tvButtonLabelPieChart.setTextColor(getResources().getColor(R.color.dark_label));

                if (tvButtonLabelIntradayData != null)
                    tvButtonLabelIntradayData.setTextColor(getResources().getColor(R.color.dark_label));

                if (tvButtonLabelDateRangePicker != null)
                    tvButtonLabelDateRangePicker.setTextColor(getResources().getColor(R.color.dark_label));

                if (tvButtonLabelDayOfWeekAverage != null)
                    tvButtonLabelDayOfWeekAverage.setTextColor(getResources().getColor(R.color.dark_label));

                break;

            // The custom and default branches are identical. The background comes from
            // AppState.backgroundColor through Color.parseColor, which throws on an unparsable
            // string, and the labels use camera_border.
            case "custom":

                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getBody()));
                }

                if (tvButtonLabelPieChart != null)
                    tvButtonLabelPieChart.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelIntradayData != null)
                    tvButtonLabelIntradayData.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelDateRangePicker != null)
                    tvButtonLabelDateRangePicker.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelDayOfWeekAverage != null)
                    tvButtonLabelDayOfWeekAverage.setTextColor(getResources().getColor(R.color.camera_border));

                break;

            default:

                if (linearLayout != null) {
                    linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor.getBody()));
                }

                if (tvButtonLabelPieChart != null)
                    tvButtonLabelPieChart.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelIntradayData != null)
                    tvButtonLabelIntradayData.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelDateRangePicker != null)
                    tvButtonLabelDateRangePicker.setTextColor(getResources().getColor(R.color.camera_border));

                if (tvButtonLabelDayOfWeekAverage != null)
                    tvButtonLabelDayOfWeekAverage.setTextColor(getResources().getColor(R.color.camera_border));

                break;
        }


// COLOR AREA

        // Restore state
        AppState.statisticsState.restore();

        // Apply current *state* to current calendar
        AppState.selectedCalendar = AppState.currentUser;

        // Populate view with "current" data
        Spinner calendarSpinner = findViewById(R.id.calendar_spinner);

        // The selection set on this spinner later reads statisticsState, which is restored above.
        // It is kept in a field for onResume and the reset action.
        rangeSpinner = (Spinner) findViewById(R.id.date_range_spinner);

        // The chart type spinner, preselected below from AppState.chartType.
        chartTypeSpinner = (Spinner) findViewById(R.id.chart_type_spinner);

        final View vButtonBar = findViewById(R.id.button_bar_divider);

        final View vButtonBar2 = findViewById(R.id.button_bar_divider_1);

        final LinearLayout buttonLayoutContainer = findViewById(R.id.button_layout_container);

// COLOR AREA

        if (buttonLayoutContainer != null && vButtonBar != null && vButtonBar2 != null) {
            ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("THEME")).getValue().equals(getResources().getString(R.string.theme_dark_value));
            // The button container gets the accent color whatever the theme, but only when both
            // dividers are present too.
            buttonLayoutContainer.setBackgroundColor(getResources().getColor(R.color.accent));
        }


// COLOR AREA

        final IconSpinnerAdapter dateRangeSpinnerAdapter = new IconSpinnerAdapter<>(
                getBaseContext(), getResources().getStringArray(R.array.date_ranges));

        //Load spinners with values and selects.
        if (calendarSpinner != null) {

            // Defaults to the first calendar when none matches the selected calendar's uuid.
            int selection = 0;

            ArrayList<Event> calendars = AppState.database.getCalendars();

            ThemedSpinnerAdapter3 calendarAdapter;

            // An empty database gives an adapter with no entries, and selection stays 0.
            if (calendars.size() > 0) {

                int count = calendars.size();
                // This local array shadows the items field inside this block, and the field keeps
                // its chart items.
                String[] items = new String[count];

                Event calendar;
                for (int i = 0; i < count; i++) {
                    calendar = calendars.get(i);
                    // Calendars are matched by uuid, and if several match, the last one wins.
                    if (calendar.getUuid().equals(AppState.selectedCalendar.getUuid())) {
                        selection = i;
                    }

                    items[i] = calendar.getLabel();
                }

                // Labels are in database order, so the selection index refers to the same
                // calendar.
                calendarAdapter = new ThemedSpinnerAdapter3<>(getBaseContext(), items);
            } else {
                calendarAdapter = new ThemedSpinnerAdapter3<>(getBaseContext(), new String[]{});
            }

            calendarSpinner.setAdapter(calendarAdapter);
            // The selection is set before the listener is attached. Android spinners usually
            // report their current selection once after layout, so this listener can also start
            // the first chart load.
            calendarSpinner.setSelection(selection);

            calendarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // The calendar is then looked up by its displayed label, not by uuid.
                    userChanged = true;

                    // Look up user selection and set as *current* calendar for activity...
                    AppState.selectedCalendar = AppState.database.getCalendarByName((String) adapterView.getItemAtPosition(i));

                    // Hide message overlay (if necessary)...
                    final RelativeLayout messageLayout = findViewById(R.id.alert_message_layout);

                    if (messageLayout != null) {
                        messageLayout.setVisibility(View.GONE);
                    }

                    // Each selection starts its own ChartLoadTask with this activity.
                    ChartLoadTask chartLoadTask = new ChartLoadTask(ChartActivity.this);
                    // Asynchronously add the list *state*
                    chartLoadTask.execute(null, null, null);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        if (rangeSpinner != null) {


            // Range labels come from the date_ranges array, and the last entry is the chooser.
            rangeSpinner.setAdapter(dateRangeSpinnerAdapter);

            // The range spinner starts at the saved selection, and changes are saved there too.
            rangeSpinner.setSelection(AppState.statisticsState.getRangeSelection());

            rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    //Dont call the selection event for the chooser item...
                    if (i != adapterView.getCount() - 1) {

                        // Only non-chooser positions get here: with five range entries, positions
                        // 0 to 3 reload and position 4, the chooser, does nothing.
                        userChanged = true;

                        selectedIndex = i;

                        // Hide message overlay (if necessary)...
                        final RelativeLayout messageLayout = findViewById(R.id.alert_message_layout);

                        if (messageLayout != null) {
                            messageLayout.setVisibility(View.GONE);
                        }

                        // The same position is kept as selectedIndex and selectedPeriod.
                        selectedPeriod = i;

                        //Persist state of range selection...
                        // Set the calendar _mode_ for the range to be selected.
                        AppState.statisticsState.setPeriod(selectedPeriod);

                        // The period is paired with the current range through setPeriodRange and
                        // saved before the reload, so the next restore sees it.
                        AppState.statisticsState.setPeriodRange(selectedPeriod, AppState.statisticsState.getRange());
                        // Persist the change...
                        AppState.statisticsState.save();


                        // Asynchronously rebuild the list *state*
                        ChartLoadTask chartLoadTask = new ChartLoadTask(ChartActivity.this);
                        // Asynchronously add the list *state*
                        chartLoadTask.execute(null, null, null);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

        // Chart type labels come from the chart_types array, whose first two positions the
        // listener maps to bar and pie.
        final ThemedDropDownAdapter chartTypeSpinnerAdapter = new ThemedDropDownAdapter<>(
                getBaseContext(), getResources().getStringArray(R.array.chart_types));

        if (chartTypeSpinner != null) {

            chartTypeSpinner.setAdapter(chartTypeSpinnerAdapter);

            // Position 0 is bar and 1 is pie; any other chartType body leaves the adapter's
            // default selection.
            if (AppState.chartType.getBody().equals("bar")) {
                chartTypeSpinner.setSelection(0);
            } else if (AppState.chartType.getBody().equals("pie")) {
                chartTypeSpinner.setSelection(1);
            }

            chartTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                // This spinner holds the chart types used for the statistics charts.
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                    // Positions other than 0 and 1 leave chartType unchanged but still hide the
                    // overlay and reload.
                    userChanged = true;

                    // Set the chart type that will be applied to the chart.
                    if (i == 0)
                        AppState.chartType.setBody("bar");
                    else if (i == 1)
                        AppState.chartType.setBody("pie");

                    // Hide message overlay (if necessary)...
                    final RelativeLayout messageLayout = findViewById(R.id.alert_message_layout);

                    if (messageLayout != null) {
                        messageLayout.setVisibility(View.GONE);
                    }


                    // Asynchronously rebuild the list *state*
                    ChartLoadTask chartLoadTask = new ChartLoadTask(ChartActivity.this);
                    // Asynchronously add the list *state*
                    chartLoadTask.execute(null, null, null);


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart, menu);

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the activity and returns true, so the parent does not handle it;
        // other keys go to the parent.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                finish();

                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up button only finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            // Reset returns the range spinner to the saved selection. Its listener
            // then reloads, unless that is the chooser entry.
            case R.id.action_reset:

                rangeSpinner = (Spinner) findViewById(R.id.date_range_spinner);

                if (rangeSpinner != null) {

                    rangeSpinner.setSelection(AppState.statisticsState.getRangeSelection());
                }
                return true;
            // Opens the range picker; onResume later builds the charts when
            // AppState.dateRangeSelected is true.
            case R.id.action_custom_range: {
                Intent intent = new Intent(this, DateRangePickerActivity.class);
                startActivity(intent);

                return true;
            }
            // Switches to StatisticActivity and finishes, and break returns the parent's result
            // instead of true.
            case R.id.action_graphs: {
                Intent intent = new Intent(this, StatisticActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.action_add_stat: {

                // The STATISTICS catalog entry holds the current view choice, and its tag is reset
                // to the default value for that choice.
                EventsPromptDialog viewTypeAhead = ((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS"));

                String defaultValue = "";

                // Graphs maps to chart_stat, details to first_detail and totals to total_revenue;
                // any other value leaves the tag unchanged.
                if (viewTypeAhead.getValue().equals(getResources().getString(R.string.view_graphs))) {

                    defaultValue = getResources().getString(R.string.chart_stat); //default value

                    viewTypeAhead.setTag(defaultValue);

                } else if (viewTypeAhead.getValue().equals(getResources().getString(R.string.view_details))) {

                    defaultValue = getResources().getString(R.string.first_detail); //default value

                    viewTypeAhead.setTag(defaultValue);

                } else if (viewTypeAhead.getValue().equals(getResources().getString(R.string.view_totals))) {

                    defaultValue = getResources().getString(R.string.total_revenue); //default value

                    viewTypeAhead.setTag(defaultValue);
                }

                // labels and values are parallel, so label i pairs with value i, the same pairs as
                // above.
                final String[] labels = {

                        getResources().getString(R.string.view_graphs),
                        getResources().getString(R.string.view_details),
                        getResources().getString(R.string.view_totals)

                };

                final String[] values = {

                        getResources().getString(R.string.chart_stat),
                        getResources().getString(R.string.first_detail),
                        getResources().getString(R.string.total_revenue)

                };


                // The picker gets the current value and tag plus both arrays, and onSelected runs
                // after a choice.
                SelectionItem.showSelectionPicker(
                        this,
                        new PickerField(
                                "STATISTICS",
                                getResources().getString(R.string.field_statistics),
                                getResources().getString(R.string.view_hint_statistics),
                                viewTypeAhead.getValue(),
                                viewTypeAhead.getTag(),
                                values, labels),
                        new SelectionListener3() {

                            @Override
                            public void onSelected() {

                                // The STATISTICS value is read again: details opens
                                // StatisticActivity and totals opens TotalActivity, both finishing
                                // this one, while graphs keeps this screen.
                                if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.view_details))) {

                                    Intent intent = new Intent(ChartActivity.this, StatisticActivity.class);
                                    startActivity(intent);
                                    finish();

                                } else if (((EventsPromptDialog) AppState.itemCatalog.getItemsByName().get("STATISTICS")).getValue().equals(getResources().getString(R.string.view_totals))) {

                                    Intent intent = new Intent(ChartActivity.this, TotalActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }
                );
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs only when AppState.dateRangeSelected is true; otherwise resuming changes nothing
        // here.
        if (AppState.dateRangeSelected) {

            // Moves the range spinner to its last, chooser entry, whose listener does nothing, so
            // no ChartLoadTask competes with the build below.
            rangeSpinner.setSelection(rangeSpinner.getCount() - 1);

            // Asynchronously update the chart *state* when the user selects a new date range
            ChartBuildTask chartBuildTask = new ChartBuildTask(ChartActivity.this, AppState.dateRange[0], AppState.dateRange[1]);

            // Execute the call...
            chartBuildTask.execute();

            // Clearing the flag keeps later resumes from rebuilding the same range.
            AppState.dateRangeSelected = false;
        }
    }
}
