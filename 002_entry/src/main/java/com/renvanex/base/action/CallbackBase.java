package com.renvanex.base.action;

/**
 * An observer of one action: hears, on the main thread, what the back end answered or why the
 * request failed (the HTTP status, or -1 when no answer came).
 */
public abstract class CallbackBase {

	protected final ActionSupport action;

	/**
	 * Storing the action here does not register the observer. The action's addObserver must still
	 * be called.
	 */
	public CallbackBase(ActionSupport action) {
		this.action = action;
	}

	public abstract void onSuccess(Object data);

	public abstract void onError(int code, String error);
}
