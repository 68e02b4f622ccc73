/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which the app uses under its
 * shrunk names; a small working replacement holding only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * Where the legend stands: right of the chart (a-c), left of it (d-f), below it (g-i: left,
 * right, centre), above it (j-l), or over the pie centre (m).
 */
public enum f {
    a, b, c, d, e, f, g, h, i, j, k, l, m
}
