package com.zalbezo.gp.listener;

/**
 * Handed in by the host app: told once a language is saved, or at once when one already was.
 */
public interface OnLangListener {
    void onSuccess();
}
