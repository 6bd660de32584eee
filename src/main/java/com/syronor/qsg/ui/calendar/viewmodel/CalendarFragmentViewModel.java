/*
 * Holds calendar screen state as LiveData in a ViewModel: an integer kindPoint that starts at 0,
 * two dates (weekRange and mouthRange) set to the time the ViewModel is built, and a list of
 * events, dayEventShow, that has no value until one is posted.
 */
package com.syronor.qsg.ui.calendar.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syronor.qsg.bean.Event;

import java.util.Date;
import java.util.List;

public class CalendarFragmentViewModel extends ViewModel {
     public MutableLiveData<Integer> kindPoint = new MutableLiveData<>(0);
     public MutableLiveData<Date> weekRange = new MutableLiveData<>(new Date(System.currentTimeMillis()));
     public MutableLiveData<Date> mouthRange = new MutableLiveData<>(new Date(System.currentTimeMillis()));
     public MutableLiveData<List<Event>> dayEventShow = new MutableLiveData<>();


}
