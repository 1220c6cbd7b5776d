/*
 * Base action that keeps the callback handler given at construction, so subclasses can report
 * results back through getHandler().
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.action.Action;

public class CallbackAction extends Action {

	private ActionCallbackHandler handler;

	public CallbackAction(ActionCallbackHandler handler, String text) {
		super( text );
		this.handler = handler;
	}

	protected ActionCallbackHandler getHandler() {
		return handler;
	}

}
