/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves: what a tab
 * shows.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
