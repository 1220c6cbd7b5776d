/*
 * Labels the rows of the instance tree, which mixes three element kinds: reservations, groups and
 * instances. Reservation and group rows get an icon and a single text cell in column 0. Instance
 * rows fill ten text columns, from the instance id to the reason, and column 4 turns a numeric
 * state code into a message string. Any other element, column or state code gets null.
 */
package jp.co.evnotec.aws.ui.view;

import jp.co.evnotec.aws.ui.Activator;
import jp.co.evnotec.aws.ui.model.GroupModel;
import jp.co.evnotec.aws.ui.model.InstanceModel;
import jp.co.evnotec.aws.ui.model.ReservationModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Instance Label Provider.
 * 
 */
public class InstanceLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.
	 * lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Each kind gets its own icon, in column 0 only.
		switch (columnIndex) {
		case 0:
			if (element instanceof ReservationModel) {
				return Activator.getDefault().getImage("icons/package.png"); //$NON-NLS-1$
			}
			if (element instanceof GroupModel) {
				return Activator.getDefault().getImage("icons/group.png"); //$NON-NLS-1$
			}
			if (element instanceof InstanceModel) {
				return Activator.getDefault().getImage("icons/monitor.png"); //$NON-NLS-1$
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang
	 * .Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Reservation and group rows carry only their id or name; every other column reaches the
		// final return null.
		if (element instanceof ReservationModel) {
			if (columnIndex == 0) {
				ReservationModel reservation = (ReservationModel) element;
				return reservation.getReservationId();
			}
		} else if (element instanceof GroupModel) {
			if (columnIndex == 0) {
				GroupModel group = (GroupModel) element;
				return group.getGroupName();
			}
		} else if (element instanceof InstanceModel) {
			InstanceModel instance = (InstanceModel) element;
			switch (columnIndex) {
			case 0:
				return instance.getInstanceId();
			case 1:
				return instance.getImageId();
			case 2:
				return instance.getDnsName();
			case 3:
				return instance.getPrivateDnsName();
			case 4:
				// The state is held as an int code and is mapped to text through getStateString.
				return getStateString(instance.getInstanceState());
			case 5:
				// Only the first group's name is shown, so an instance row needs at least one
				// group in its list.
				return instance.getGroups().get(0).getGroupName();
			case 6:
				return instance.getKey();
			case 7:
				return instance.getType();
			case 8:
				return instance.getLaunchTime();
			case 9:
				return instance.getReason();
			}
		}
		return null;
	}

	/**
	 * Maps an EC2 instance state code to its display label.
	 */
	private String getStateString(int instanceState) {
		// Only codes 0, 16, 32 and 48 have a message; any other code yields null, so the cell gets
		// no state text.
		switch (instanceState) {
		case 0:
			return Messages.getString("InstanceLabelProvider.3"); //$NON-NLS-1$
		case 16:
			return Messages.getString("InstanceLabelProvider.4"); //$NON-NLS-1$
		case 32:
			return Messages.getString("InstanceLabelProvider.5"); //$NON-NLS-1$
		case 48:
			return Messages.getString("InstanceLabelProvider.6"); //$NON-NLS-1$
		default:
			return null;
		}
	}
}
