/*
 * Same binding contract, taking three values of independent types.
 */
package net.sytador.common.qstyle.main;

public interface DataBindableThree<T, U, F> {
    void bindData(T data, U data2, F data3);
}
