/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the app only
 * declares fields of this type and never creates one.
 */
package com.bigkoo.pickerview.view;

public class TimePickerView {
}
