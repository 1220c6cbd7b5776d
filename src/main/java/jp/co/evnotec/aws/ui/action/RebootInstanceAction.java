/*
 * Reboots the instances selected in a viewer. As a selection listener, the action collects the
 * selected InstanceModel objects and enables itself. run() then schedules a RebootInstanceJob with
 * that list and the handler.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;
import java.util.List;

import jp.co.evnotec.aws.ui.job.RebootInstanceJob;
import jp.co.evnotec.aws.ui.model.InstanceModel;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * インスタンスを再起動する。
 * 
 */
public class RebootInstanceAction extends CallbackAction implements
		ISelectionChangedListener {

	/** 選択されたモデル */
	private List<InstanceModel> models;

	/**
	 * コンストラクタ.
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public RebootInstanceAction(ActionCallbackHandler handler, String text) {
		super(handler, text);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		super.run();

		RebootInstanceJob job = new RebootInstanceJob("RebootInstance",
				getHandler(), models);
		job.schedule();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Each new selection starts with the action disabled. It is enabled again only when at
		// least one InstanceModel is collected.
		setEnabled(false);

		// The viewer must deliver an IStructuredSelection, because any other selection type makes
		// this cast throw.
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();

		// A null or empty selection leaves this empty list in place with the action disabled.
		models = new ArrayList<InstanceModel>();
		if (selection != null && !selection.isEmpty()) {
			// 1つでも異なるモデルが対象の場合は処理を中止する。
			for (Object object : selection.toArray()) {
				if (object instanceof InstanceModel) {
					models.add((InstanceModel) object);

					// 1つでも対象が存在すれば有効
					setEnabled(true);
				} else {
					// A single element that is not an InstanceModel sets the list to null and
					// disables the action, even if earlier elements matched.
					models = null;
					setEnabled(false);
					return;
				}
			}
		}
	}
}
