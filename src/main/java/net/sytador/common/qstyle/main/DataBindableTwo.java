/*
 * Same binding contract, taking two values of independent types.
 */
package net.sytador.common.qstyle.main;

public interface DataBindableTwo<T, U> {
    void bindData(T data, U data2);
}
