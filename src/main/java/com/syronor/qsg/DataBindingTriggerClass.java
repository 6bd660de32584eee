package com.syronor.qsg;

/**
 * A custom mapper class that forces the runtime data binding library to be
 * added to the dependency list.
 * <p>
 * This is necessary to get data binding to work under circumstances where
 * we have no actually bound data via generated binder classes.
 */
public class DataBindingTriggerClass {
}
