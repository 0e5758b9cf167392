/*
 * Stand-in for NCalendar 3.x (com.necer.ncalendar, JCenter only, not on Maven Central): only the
 * members this project calls.
 */
package com.necer.ncalendar.listener;

import org.joda.time.LocalDate;

/** Told the date the user picked. */
public interface OnCalendarChangedListener {

    void onCalendarChanged(LocalDate date);
}
