package com.vivo.mobilead.nnative.viewcallback;

/**
 * A view that shows an ad's H5 page; its web view client is handed the view as this type.
 */
public interface S5View {
}
