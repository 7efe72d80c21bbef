// Stand-in for the styled dialog library's click callback (not served by a registry).
package com.dialogs.styled.core;

public interface Closure {
    void exec();
}
