package com.zalbezo.permission;

/**
 * EyouLang holds a field of this type and calls none of its members.
 */
public class SelectionDialog {
}
