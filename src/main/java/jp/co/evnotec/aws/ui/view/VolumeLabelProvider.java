/*
 * Supplies cell text and icons for a volume table. The eight columns run from volume id to
 * creation time, each read from a volume model.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.VolumeModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class VolumeLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {

		// Column 0 gets the EBS icon whatever the element type. The remaining columns get no
		// image.
		if (columnIndex == 0) {
			return Activator.getDefault().getImage("icons/ebs.png");
		}

		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {

		if (element instanceof VolumeModel) {
			VolumeModel model = (VolumeModel) element;

			// Columns 0 to 7 map in order to id, status, size, snapshot, instance, device, zone
			// and create time.
			switch (columnIndex) {
				case 0:
					return model.getVolumeId();
				case 1:
					return model.getStatus();
				case 2:
					return model.getSize();
				case 3:
					return model.getSnapshotId();
				case 4:
					return model.getInstanceId();
				case 5:
					return model.getDevice();
				case 6:
					return model.getAvailabilityZone();
				case 7:
					return model.getCreateTime();
				default:
					break;
			}
		}

		// Null is returned for non-volume elements or for any column outside 0 to 7.
		return null;
	}
}
