/*
 * Contract for pages that can reload the information they display.
 */
package com.hospital.municipal.view;

public interface Refreshable {

    /**
     * 刷新页面信息
     */
    void refresh();
}
