/*
 * Detaches one volume: the action is labelled with the volume ID, and running it schedules a
 * background DetachVolumeJob for that ID.
 */
package jp.co.evnotec.aws.ui.action;

import jp.co.evnotec.aws.ui.job.DetachVolumeJob;

import org.eclipse.jface.action.Action;

public class DetachVolumeAction extends Action {

	private String volumeId;

	public DetachVolumeAction(String volumeId) {
		this.volumeId = volumeId;

		setText(volumeId);
	}

	@Override
	public void run() {
		super.run();

		DetachVolumeJob job = new DetachVolumeJob("Detach Volume", volumeId);
		job.schedule();
	}
}
