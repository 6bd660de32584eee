/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.syronor.qsg.widget.bottomdialog;

public final class AddEventMoreBottomDialog$19$$ExternalSyntheticBackport0 {
}
