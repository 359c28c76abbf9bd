/*
 * Contract for adding and removing f_2 callbacks.
 */
package com.arkivanov.essenty.backhandler;

public interface j_2 {
    void register(f_2 callback);

    void unregister(f_2 callback);
}
