/*
 * Refreshes volumes by scheduling a DescribeVolumesJob each time the action runs, with the handler
 * given at construction passed to the job.
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.DescribeVolumesJob;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

/**
 * ストレージの状態を取得する。
 * 
 */
public class DescribeVolumesAction extends CallbackAction {

	/**
	 * インスタンス化する。
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public DescribeVolumesAction(ActionCallbackHandler handler) {
		super(handler, "Refresh Volumes");

		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", "icons/refresh.png"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		super.run();

		// Unlike the snapshot action, this passes null as the third argument rather than a list.
		DescribeVolumesJob job = new DescribeVolumesJob("DescribeVolumes",
				getHandler(), null);
		job.schedule();
	}
}
