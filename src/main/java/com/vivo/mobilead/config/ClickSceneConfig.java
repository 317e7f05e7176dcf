/*
 * Names the click scene value 0 as the default.
 */
package com.vivo.mobilead.config;

public class ClickSceneConfig {
    public interface Scene {
        int DEFAULT = 0;
    }
}
