/*
 * Callback pair for dialog buttons: a primary action and a close.
 */
package c.g.a.popup;

public interface PopupEventListener {
    void onPopupPressed();

    void onPopupClose();
}
