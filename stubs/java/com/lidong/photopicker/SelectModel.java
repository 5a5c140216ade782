/*
 * Stand-in for the PhotoPicker library (com.lidong.photopicker), which no registry serves.
 */
package com.lidong.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
