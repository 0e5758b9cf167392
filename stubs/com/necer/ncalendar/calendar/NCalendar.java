/*
 * Stand-in for NCalendar 3.x (com.necer.ncalendar, JCenter only, not on Maven Central): only the
 * members this project calls, on android.widget.CalendarView and Joda-Time.
 */
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

/** A month calendar; picking a day reports it as a Joda LocalDate. */
public class NCalendar extends FrameLayout {

    private final CalendarView calendarView;
    private OnCalendarChangedListener listener;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months count from 0, Joda months from 1.
                notifyChanged(new LocalDate(year, month + 1, dayOfMonth));
            }
        });
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    /** Selects {@code date} and reports it, as when the user taps that day. */
    public void selectDate(LocalDate date) {
        calendarView.setDate(date.toDate().getTime(), false, true);
        notifyChanged(date);
    }

    private void notifyChanged(LocalDate date) {
        if (listener != null) {
            listener.onCalendarChanged(date);
        }
    }
}
