/*
 * Called once per registration when the ad's app is installed, while ActionHelper holds its class
 * lock.
 */
package com.vivo.mobilead.util.action;

public interface ActionListener {
    void onAction(ActionEvent event);
}
