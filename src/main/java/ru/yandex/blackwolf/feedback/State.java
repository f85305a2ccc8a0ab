/*
 * Seven constants naming the feedback screen's states, from INIT to IMPROVEMENT_SENT.
 */
package ru.yandex.blackwolf.feedback;

public enum State {
    INIT,
    MENU_SELECTION,
    FORM_FILLING,
    SENDING,
    SUCCESS,
    ERROR,
    IMPROVEMENT_SENT;
    
}
