package ru.zenvinex.command;

/**
 * Goes back to the previous screen, or leaves when there is none.
 */
public class Back implements RouterCommand {
}
