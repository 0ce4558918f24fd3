/*
 * Holds a callback interface for signalling that an operation finished.
 */
package net.sytador.common.utils.network;

public abstract class API {

	public interface OnCompleteListener {
		void onComplete();
	}
}
