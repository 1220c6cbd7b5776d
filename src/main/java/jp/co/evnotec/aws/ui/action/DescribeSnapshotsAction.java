/*
 * Refreshes snapshots by scheduling a DescribeSnapshotsJob each time the action runs, with the
 * handler given at construction passed along.
 */
package jp.co.evnotec.aws.ui.action;

import java.util.ArrayList;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.job.DescribeSnapshotsJob;
import jp.co.evnotec.aws.ui.view.ActionCallbackHandler;

/**
 * スナップショットを取得する。
 * 
 */
public class DescribeSnapshotsAction extends CallbackAction {

	/**
	 * インスタンス化する。
	 * 
	 * @param handler
	 *            コールバックハンドラ
	 */
	public DescribeSnapshotsAction(ActionCallbackHandler handler) {
		super(handler, "Refresh Snapshots");

		setImageDescriptor(Activator.imageDescriptorFromPlugin(
				"jp.co.evnotec.aws.ui", "icons/refresh.png"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		super.run();

		// Each run creates a new empty list and passes it as the job's third argument.
		DescribeSnapshotsJob job = new DescribeSnapshotsJob(
				"DescribeSnapshots", getHandler(),
				new ArrayList<>());
		job.schedule();
	}
}
