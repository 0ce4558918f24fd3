/*
 * Contract for a view that shows one value of type T.
 */
package net.sytador.common.qstyle.main;

public interface DataBindable<T> {
    void bindData(T data);
}
