/*
 * Supplies cell text and icons for a five-column snapshot table, taking each column from a
 * snapshot model's fields.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.SnapshotModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SnapshotLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) {

		// The EBS icon is given to column 0 of any element, without the type check that
		// getColumnText makes.
		if (columnIndex == 0) {
			return Activator.getDefault().getImage("icons/ebs.png");
		}

		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {

		if (element instanceof SnapshotModel) {
			SnapshotModel model = (SnapshotModel) element;

			switch (columnIndex) {
				case 0:
					return model.getSnapshotId();
				case 1:
					return model.getStatus();
				case 2:
					return model.getProgress();
				case 3:
					return model.getVolumeId();
				case 4:
					return model.getVolumeSize();
				default:
					break;
			}
		}

		// Null is returned for non-snapshot elements or for any column beyond 4.
		return null;
	}

}
