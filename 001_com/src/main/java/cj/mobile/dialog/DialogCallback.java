/*
 * Marker type with no methods; ConfirmDialog expects the CallbackHolder implementation.
 */
package cj.mobile.dialog;

public interface DialogCallback {
}
